/*
 * Downloads one URL into the ad cache directory as an AsyncTask, writing to a temporary file and
 * resuming from that file's length with an HTTP Range request. The constructor fixes both paths.
 * onPreExecute reports the start, and doInBackground runs download() to get a result code.
 * onPostExecute renames the temporary file on success or discards it on a download error, then
 * passes the code to the listener. cancelTask sets a flag the read loop checks, and onCancelled
 * reports the cancelled code.
 */
package com.miretec.ffadlib.download;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;

import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.domain.NetworkState;
import com.miretec.ffadlib.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/**
 * 下载任务，无需外部实例化此类。
 */
public class DownloadTask extends AsyncTask<Void, Integer, Integer> {
	private static final String TAG = "ff_download_task";// 默认用来打印的tag

	private Context context;// 初始化值
	private File file;// 文件夹：文件名
	private String url;// 初始化值
	private HttpResponse response;
	private IDownloadListener listener = null;// 活动更新UI监听器
	private boolean interrupt = false;// 停止下载标识，默认值为正常下载
	private HttpGet httpGet;
	private AndroidHttpClient client;
	private boolean silence = true;// 是否为静默下载，true——静默下载(默认是静默下载)
	/**
	 * Content length of the first, range-less response; negative when the server does not send
	 * one.
	 */
	private long mTotalSize = 0;// 任务文件总大小
	/**
	 * Length of the temporary file before this run, used as the resume offset and counted toward
	 * progress.
	 */
	private long mTempSize = 0;// 任务临时文件大小
	private long mDownloadSize = 0;
	private File tempFile;

	/**
	 * 如果监听器为null，那么继续走下载，不会更新活动ui
	 */
	public DownloadTask(Context con, String fileUrl, boolean isSlience) {
		context = con;
		url = fileUrl;
		this.silence = isSlience;
		interrupt = false;// 将停止下载的标识设置为正常
		String fileName = Utils.getFileNameFromUrl(fileUrl);
		String dirPath = Utils.getAdCacheDir(true);
		// Example: for a URL ending in "a.apk" and package "com.example.app", the temporary file
		// is "a.apk.com.example.app" beside "a.apk"; without a context the suffix is ".fftemp".
		String tempFilePath = context == null ? ".fftemp" : "." + context.getPackageName();
		file = new File(dirPath + fileName);
		tempFile = new File(dirPath + fileName + tempFilePath);
	}

	public void setListener(IDownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取任务的url
	 * 
	 * @return 任务的url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 是否为静默下载
	 * 
	 * @return true——静默下载
	 */
	public boolean isSilence() {
		return silence;
	}

	/**
	 * 设置是否为静默下载 --
	 * 
	 * <p>
	 * 当把非静默任务置为静默时，不会让任务立即暂停，只为将来本次任务下载完后不提示
	 * 
	 * @param silence
	 *            true——静默下载
	 */
	public void setSilence(boolean silence) {
		this.silence = silence;
	}

	@Override
	protected void onPreExecute() {
		if (this.listener != null) {
			// 刚启动开始时，总大小为0
			listener.downloadBegin(this);
		}
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int code;
		try {
			// Any IOException from the request or file I/O becomes RESULT_DOWNLOAD_WRONG; the
			// finally closes a client left open by an early return inside download().
			code = download();
		} catch (IOException e) {
			// 下载的文件有问题
			code = RESULT_DOWNLOAD_WRONG;
		} finally {
			if (client != null) {
				client.close();// 关闭链接
				client = null;
			}
		}
		return code;
	}

	/**
	 * 下载成功后，需要操作的业务
	 */
	@Override
	protected void onPostExecute(Integer code) {
		// Codes such as no network, no space or too large off Wi-Fi keep the temporary file for a
		// later resume; RESULT_ALREADY_DOWNLOAD leaves the final file untouched.
		if (code == RESULT_SUCCESS) {
			// 将下载临时文件重命名为下载好的文件
			boolean flag = tempFile.renameTo(file);
			if (CommData.FF_DEBUG_FLAG) {
				Log.e("miretec", "file rename result-->" + flag);
			}
		} else if (code == RESULT_DOWNLOAD_WRONG) {
			// 将缓存文件重命名一下
			File endFile = new File(tempFile.getAbsolutePath() + System.currentTimeMillis());
			tempFile.renameTo(endFile);
			endFile.delete();// 删除
		}
		if (listener != null) {
			listener.downloadEnd(DownloadTask.this, code);
		}
	}

	public static final int RESULT_NO_NETWORK = 0xff11;// 无网络连接
	public static final int RESULT_NO_MEMORY = 0xff12;// 没有足够内存
	public static final int RESULT_SUCCESS = 0xff14;// 下载成功
	public static final int RESULT_INTTUPT = 0xff13;// 下载被打断
	public static final int RESULT_ALREADY_DOWNLOAD = 0xff15;// 文件已下载
	public static final int RESULT_DOWNLOAD_WRONG = 0xff16;// 文件下载错误
	public static final int RESULT_DOWNLOAD_CANCELLED = 0xff18;// 文件被意外打断
	public static final int RESULT_NO_WIFI_AND_FILE_TOO_BIG = 0xff17;// 不是wifi环境并超过了最大下载值
	private static final int BUFFER_SIZE = 8192;// 缓存数据
	/**
	 * 2 × 1024 × 1024 = 2,097,152 bytes, compared with the bytes still to fetch, not with the full
	 * size.
	 */
	private static final int NO_WIFI_MAX_DOWNLOAD_SIZE = 2 * 1024 * 1024;// 非wifi只下载2M
	public static final int TIME_OUT = 30 * 1000;

	/**
	 * 核心方法，开始下载
	 * 
	 * @return 执行结果
	 * @throws IOException
	 */
	private int download() throws IOException {
		if (!Utils.isNetworkAvailable(context)) {
			return RESULT_NO_NETWORK;
		}
		client = AndroidHttpClient.newInstance(TAG);
		httpGet = new HttpGet(url);
		response = client.execute(httpGet);
		mTotalSize = response.getEntity().getContentLength();
		mTempSize = tempFile.length();
		publishProgress(0);
		if (file.exists()) {
			// 文件已存在，可能已经下载成功过，判断文件长度
			if (mTotalSize == file.length()) {
				return RESULT_ALREADY_DOWNLOAD;
			} else {
				// 如果已经下载过的文件长度，不等的话，先删除再重新下载
				Utils.delete(file);
			}
		} else {
			// 判断是否存在要下载的缓存文件
			if (tempFile.exists()) {
				// 设置断点续传
				httpGet.addHeader("Range", "bytes=" + mTempSize + "-");
				client.close();
				client = AndroidHttpClient.newInstance(TAG);
				response = client.execute(httpGet);
			}
		}
		// 这里判断文件的大小，是否下载
		// 如果不是wifi网络，那么仅仅下载2M以下的静默广告
		if (silence && Utils.getNetworkState(context) != NetworkState.NET_STATE_WIFI) {
			// Example: a total of 5,000,000 bytes with 3,500,000 already cached leaves 1,500,000,
			// under the limit, so a silent download continues off Wi-Fi.
			if (mTotalSize - mTempSize > NO_WIFI_MAX_DOWNLOAD_SIZE) {
				return RESULT_NO_WIFI_AND_FILE_TOO_BIG;
			}
		}
		// 判断当前存储剩余空间是否足够文件的下载
		long storage = Utils.getAvailableStorage();
		if (mTotalSize - mTempSize > storage) {
			return RESULT_NO_MEMORY;
		}
		RandomAccessFile output = new RandomAccessFile(tempFile, "rw");
		InputStream input = response.getEntity().getContent();
		if (input == null || output == null) {
			// 下载出错
			output.close();
			return RESULT_DOWNLOAD_WRONG;
		}
		mDownloadSize = 0;
		int readCount;
		byte[] buffer = new byte[BUFFER_SIZE];
		BufferedInputStream bis = new BufferedInputStream(input, BUFFER_SIZE);
		try {
			// Seeking to the cached length appends the new bytes after those already saved.
			output.seek(mTempSize);
			while (!interrupt) {
				readCount = bis.read(buffer, 0, BUFFER_SIZE);
				if (readCount == -1) {
					break;
				}
				output.write(buffer, 0, readCount);
				mDownloadSize += readCount;
				if (CommData.FF_DEBUG_FLAG) {
					Log.e("miretec", "read byte:" + readCount);
				}
				// onProgressUpdate forwards only positive values, so the earlier
				// publishProgress(0) never reaches the listener.
				publishProgress(readCount);
			}
		} finally {
			client.close();
			client = null;
			output.close();
			bis.close();
			input.close();
		}
		// Example: 1,000 cached plus 4,000 read against a total of 5,000 passes; the check is
		// skipped when the length is unknown or the loop stopped on the interrupt flag.
		if (mTempSize + mDownloadSize != mTotalSize && mTotalSize != -1 && !interrupt) {
			return RESULT_DOWNLOAD_WRONG;
		}
		return RESULT_SUCCESS;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null && values[0] > 0) {
			listener.updateProgress(this);
		}
		super.onProgressUpdate(values);
	}

	public void cancelTask() {
		interrupt = true;
		// Once cancel succeeds, AsyncTask calls onCancelled instead of onPostExecute, so an
		// interrupted download is neither renamed nor deleted.
		cancel(true);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			listener.downloadEnd(this, RESULT_DOWNLOAD_CANCELLED);
		}
	}

	// 获得进度，如果完成度100则完成
	public int getTaskProgress() {
		if (mTotalSize == 0) {
			return 100;// 文件为0时，任务进度直接为完成
		}
		// Example: 1,000 cached plus 1,500 read of 5,000 gives 2,500 × 100 / 5,000 = 50; the
		// product is computed in long.
		int progress = (int) ((mTempSize + mDownloadSize) * 100 / mTotalSize);
		return progress;
	}

}
