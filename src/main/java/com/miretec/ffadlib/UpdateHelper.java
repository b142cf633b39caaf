/*
 * Checks a remote endpoint for a newer build of the host app, asks the user whether to update,
 * then downloads and installs the package while showing its progress. checkUpdate fetches and
 * parses the response on a worker thread. It then hands off to mHandler, which shows the prompt
 * and later the progress dialog on the thread that built the helper. The class also acts as the
 * DownloadTask listener. Every path, whether skipped, failed, declined, cancelled or finished,
 * ends in updateEndHandle, which reports to the listener. init must be called first, or
 * checkUpdate ends at once.
 */
package com.miretec.ffadlib;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.domain.FFDialog;
import com.miretec.ffadlib.download.DownloadTask;
import com.miretec.ffadlib.download.IDownloadListener;
import com.miretec.ffadlib.update.IUpdateListener;
import com.miretec.ffadlib.update.UpdateInfo;
import com.miretec.ffadlib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 升级帮助类，辅助用于sdk自动更新
 * 
 * 
 */
public class UpdateHelper implements IDownloadListener {

	/**
	 * Message codes that mHandler turns into the update prompt and the download progress dialog
	 * respectively.
	 */
	private final static int TYPE_UPDATE_DIALOG = 0xFF01;
	private final static int TYPE_DOWNLOAD_DIALOG = 0xFF02;
	
	private static UpdateHelper instance;
	private Context mContext;
	private IUpdateListener mListener;
	/**
	 * Time of the last completed check in epoch milliseconds, read from preferences; 0 when none
	 * was stored.
	 */
	private long mPreCheckTime = 0;
	
	/**
	 * True once the flow has ended or been cancelled. While set, it blocks progress updates and
	 * repeated cancellation until showDownloadDialog clears it.
	 */
	private boolean isCancelled = false;
	private Handler mHandler;
	private UpdateInfo mUpdateInfo;
	private DownloadTask mDownloadTask;
	private ProgressDialog mDownloadDialog;
	
	public UpdateHelper() {
		isCancelled = false;
		mUpdateInfo = new UpdateInfo();
		// A Handler built without a Looper argument binds to the constructing thread's Looper. The
		// first getInstance call must therefore come from a thread that has one, normally the main
		// thread, and the dialogs are shown there.
		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				boolean bRet = true;
				if(msg.what == TYPE_UPDATE_DIALOG)
					showUpdateDialog();
				else if(msg.what == TYPE_DOWNLOAD_DIALOG)
					showDownloadDialog();
				else
					bRet = false;
				return bRet;
			}
		});
	}
	
	/**
	 * Lazily creates the one shared instance on the first call and returns it afterwards.
	 */
	public static UpdateHelper getInstance() {
		if(instance == null)
			instance = new UpdateHelper();
		return instance;
	}
	
	public void init(Context context, IUpdateListener listener) {
		mContext = context;
		mListener = listener;
	}
	
	public void checkUpdate() {
		if(mContext == null) {
			updateEndHandle();
		} else {
			SharedPreferences sharedPref = mContext.getSharedPreferences(CommData.GAME_PREFS,Context.MODE_PRIVATE);
			mPreCheckTime = sharedPref.getLong(CommData.STR_DATA_UPDATE_TIME, 0);
			
			long nowTime = System.currentTimeMillis();
			// With no stored time the difference is the whole current time, so the first check
			// ever made always goes ahead.
			if((nowTime - mPreCheckTime) < CommData.UPDATE_CHECK_INTERVAL) {	//两个小时的保护时间，这个时间段内不会检测是否需要更新
				updateEndHandle();	//不需要更新
			} else {
				String pkgName = mContext.getPackageName();
				int localVersion = getGameVersionCode();
				// The local version code goes into the request so the server can decide whether a
				// newer build exists.
				final String urlStr = String.format(CommData.UPDATE_REQUEST_TEMPLATE, "https://api.adstation.example", pkgName, localVersion);
				if(CommData.FF_DEBUG_FLAG) {
					Log.e("miretec", "update url:" + urlStr);
				}
				
				// Network work runs off the calling thread; results come back through mHandler.
				Thread thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String dataStr = getDataByUrl(urlStr);
							if(!Utils.isStringEmpty(dataStr)) {
								analyzeUpdateInfo(dataStr);
								updateHandle();
							} else {
								updateEndHandle();
							}
						} catch (IOException e) {
							// A failed or unparseable request ends the flow without storing a
							// check time, so the next call tries again.
							updateEndHandle();
							e.printStackTrace();
						} catch (JSONException e) {
							updateEndHandle();
							e.printStackTrace();
						}
					}
				});
				
				thread.start();
			}
		}
	}
	
	/**
	 * Reads the whole response body into memory and decodes it with the platform default charset.
	 * The 15-second timeouts apply to connecting and to each read, and a timeout surfaces as an
	 * IOException.
	 */
	public String getDataByUrl(String urlStr) throws IOException {
		ByteArrayOutputStream byteOs = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream is = conn.getInputStream();
			int dataLen = is.read(buffer);
			// read returns -1 at the end of the stream, which stops the loop.
			while(dataLen > 0) {
				byteOs.write(buffer, 0, dataLen);
				dataLen = is.read(buffer);
			}
			is.close();
		} finally {
			conn.disconnect();
		}
		return new String(byteOs.toByteArray());
	}
	
	private void analyzeUpdateInfo(String dataStr) throws JSONException {
		if(Utils.isStringEmpty(dataStr))
			return;
		// Reset first so that a response whose code is not 200 leaves no stale flag from an
		// earlier check.
		mUpdateInfo.setbNeedUpdate(false);
		JSONObject jsonObj = new JSONObject(dataStr);
		// Missing code, data or needUpdate keys throw JSONException, which the caller treats as a
		// failed check.
		if(jsonObj.getInt("code") == 200) {
			JSONObject data = jsonObj.getJSONObject("data");
			mUpdateInfo.setbNeedUpdate(data.getBoolean("needUpdate"));
			if(mUpdateInfo.isbNeedUpdate()) {
				JSONObject jsonData = data.getJSONObject("app");
				mUpdateInfo.setAppId(jsonData.optString("app_id"));
				mUpdateInfo.setAppVersion(jsonData.optString("app_version"));
				mUpdateInfo.setAppName(jsonData.optString("app_name"));
				mUpdateInfo.setAppVersionValue(jsonData.optInt("app_version_value"));
				mUpdateInfo.setAppUpdateTime(jsonData.optString("app_update_time"));
				mUpdateInfo.setAppUpdateDesc(jsonData.optString("app_update_desc"));
				mUpdateInfo.setAppUpdateForce(jsonData.optInt("app_update_force"));
				
				JSONObject urlObj = jsonData.getJSONObject("app_update_urls");
				Iterator<String> it = urlObj.keys();
				// Only the first key the iterator yields is used; the loop breaks after one URL.
				while(it.hasNext()) {
					String key = it.next();
					mUpdateInfo.setAppUpdateUrl(urlObj.getString(key));
					break;
				}
			}
		}
	}
	
	/**
	 * Runs on the worker thread; the prompt is only posted from here, not shown.
	 */
	private void updateHandle() {
		if (mContext == null)
			return;
		
		if (mUpdateInfo.isbNeedUpdate() && mHandler != null) {
			Message msg = mHandler.obtainMessage();
			msg.what = TYPE_UPDATE_DIALOG;
			mHandler.sendMessage(msg);
		} else {
			updateEndHandle();	//不需要更新
		}

		// The check time is stored after any successful fetch, whether or not an update was
		// offered, and this starts the quiet interval.
		SharedPreferences sharedPref = mContext.getSharedPreferences(CommData.GAME_PREFS,Context.MODE_PRIVATE);
	    long nowTime = System.currentTimeMillis();
	    
	    SharedPreferences.Editor edit = sharedPref.edit();
	    edit.putLong(CommData.STR_DATA_UPDATE_TIME, nowTime);
	    edit.commit();
	}
	
	private int getGameVersionCode(){
		if(mContext != null) {
			PackageManager manager = mContext.getPackageManager();  
	        try {  
	            PackageInfo packInfo = manager.getPackageInfo(mContext.getPackageName(), 0);  
	            return packInfo.versionCode;  
	        } catch (PackageManager.NameNotFoundException e) {  
	            e.printStackTrace();  
	        }  
		}
		// Fallback when there is no context or the package cannot be found; the server then sees
		// version 1.
		return 1;
	}
	
	private void showUpdateDialog() {
		if(mContext == null || mUpdateInfo == null) {
			updateEndHandle();	//未下载
			return;
		}
		
		Resources res = mContext.getResources();
		final String strUpdate = res.getString(R.string.ffad_update);
		final String strCancel = res.getString(R.string.ffad_remind_later);
		final String title = res.getString(R.string.ffad_update_title);
		
		final FFDialog dialog = FFDialog.getDefaultDialog(mContext);
		dialog.withTitle(title)   
	            .withMessage(mUpdateInfo.getAppUpdateDesc())  
	            .withButton1Text(strUpdate)
	            .setButton1Click(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Posting the message means the progress dialog opens only after this
						// click handler has returned and the prompt is dismissed.
						Message msg = mHandler.obtainMessage();
						msg.what = TYPE_DOWNLOAD_DIALOG;
						mHandler.sendMessage(msg);
						dialog.dismiss();
					}
				})
	            .withButton2Text(strCancel)
	            .setButton2Click(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						updateEndHandle();
						// For a forced update (flag above 0), declining ends the whole process, so
						// the old build cannot keep running.
						if(mUpdateInfo.getAppUpdateForce() > 0) {
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				});
		// Back is disabled so the user has to pick one of the two buttons.
		dialog.setBackKeyEnable(false);
		dialog.show();
	}
	
	private void showDownloadDialog() {
		if(mContext == null || mUpdateInfo == null) {
			updateEndHandle();
			return;
		}
		
		Resources res = mContext.getResources();
		
		// updateEndHandle may have set this flag to true. Clearing it lets progress updates
		// through and keeps the cancel button working.
		isCancelled = false;
		mDownloadDialog = new ProgressDialog(mContext);
		mDownloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);    
		mDownloadDialog.setTitle(R.string.ffad_update_title);    
		mDownloadDialog.setMessage(res.getString(R.string.ffad_update_message));    
		mDownloadDialog.setProgress(0);    
		mDownloadDialog.setMax(100);    
		// Back key and outside touch do nothing; only the cancel button stops the download.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, res.getString(R.string.ffad_btn_cancel), new DialogInterface.OnClickListener(){    
		    public void onClick(DialogInterface dialog, int which) {    
		    	cancleDownload();  
		    }
		});
		mDownloadDialog.show(); 
		
		mDownloadTask = new DownloadTask(mContext, mUpdateInfo.getAppUpdateUrl(), false);
		mDownloadTask.setListener(this);
		mDownloadTask.execute();
	}
	
	private void cancleDownload() {
		// The body runs at most once until the flag is cleared again, so calling release after the
		// flow has ended does nothing.
		if(!isCancelled) {
			if(mDownloadTask != null) {
				mDownloadTask.cancelTask();
			}
			if(mDownloadDialog != null) {
				mDownloadDialog.dismiss();
			}
			updateEndHandle();
			if(mUpdateInfo != null && mUpdateInfo.getAppUpdateForce() > 0) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			isCancelled = true;
		}
	}
	
	// 开始下载
	@Override
	public void downloadBegin(DownloadTask task) {
	}

	// 更新进度
	@Override
	public void updateProgress(DownloadTask task) {
		// Progress that arrives after cancellation or completion is ignored.
		if(mDownloadDialog != null && !isCancelled) {
			mDownloadDialog.setProgress(task.getTaskProgress());
		}
	}

	// 结束下载
	@Override
	public void downloadEnd(DownloadTask task, int resultCode) {
		if(task == null)
			return;
		
		// 65301 / 65300: download finished successfully
		if(resultCode == 65301 || resultCode == 65300) {
			// Installation is attempted only for non-silent tasks whose URL ends in .apk, and the
			// URL string is passed to Utils.installAPK unchanged.
			if(mContext != null && !task.isSilence()) {
				Toast.makeText(mContext, R.string.ffad_download_success, Toast.LENGTH_SHORT).show();
				String url = task.getUrl();
				if(url.endsWith(".apk")) {
					Utils.installAPK(mContext, url);
				}
			}
		} else {
			if(!task.isSilence() && mContext != null) {
				Toast.makeText(mContext, R.string.ffad_download_fail, Toast.LENGTH_SHORT).show();
			}
		}
		if(CommData.FF_DEBUG_FLAG) {
			Log.e("miretec", "更新结束：code-->" + resultCode + ", url-->" + task.getUrl() + " success:65300");
		}
		// Runs for success and failure alike, closing the progress dialog and notifying the
		// listener.
		updateEndHandle();
	}
	
	/**
	 * Marks the flow as cancelled so late callbacks are ignored, then notifies the listener and
	 * closes any progress dialog.
	 */
	public void updateEndHandle() {
		isCancelled = true;
		if(mListener != null) {
			mListener.onUpdateEnd();
		}
		if(mDownloadDialog != null) {
			mDownloadDialog.dismiss();
		}
	}
	
	/**
	 * Cancels an in-flight download. If the flow has not ended yet, this also notifies the
	 * listener and, when a forced update was parsed, ends the process.
	 */
	public void release() {
		cancleDownload();
	}
}
