/*
 * Keeps one DownloadTask per URL in a list held by a lazily created singleton. A new URL gets a
 * task that starts at once, while a repeated URL reuses the existing task and can only switch it
 * from silent to non-silent. Tasks leave the list through removeTast, which
 * DefaultDownloadListener calls on success.
 */
package com.miretec.ffadlib.download;

import android.content.Context;
import android.widget.Toast;

import com.miretec.ffadlib.R;
import com.miretec.ffadlib.utils.Utils;

import java.util.ArrayList;

/**
 * 利用Async完成下载管理，支持多任务下载
 */
public class FFDownloader {
	private static FFDownloader instance;
	private ArrayList<DownloadTask> taskList;

	public FFDownloader() {
		taskList = new ArrayList<DownloadTask>();
	}

	public static FFDownloader getInstance() {
		if (instance == null) {
			instance = new FFDownloader();
		}
		return instance;
	}

	/**
	 * 添加一个下载任务
	 * 
	 * @param con
	 * @param url
	 * @param listener
	 */
	public void addADownloadTask(Context con, String url, boolean isSilence, IDownloadListener listener) {
		if (con != null && !Utils.isStringEmpty(url)) {
			// For a URL already listed, no task is created and the listener passed here is
			// ignored; the existing task keeps its own.
			if (!isExistTask(url, isSilence)) {
				// 说明此任务不存在，直接构造并且启动下载
				DownloadTask task = new DownloadTask(con, url, isSilence);
				task.setListener(listener);
				taskList.add(task);
				task.execute();
			}
			// 这里Toast显示给用户，开始下载了
			if (!isSilence && con != null) {
				Toast.makeText(con, R.string.ffad_begin_download, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据url类判断是否存在，待发的或正在下载的任务
	 * 
	 * <p>
	 * 如果任务原来是静默下载，而现在这次为非静默。那么就将原来的静默任务变为非静默。
	 * <p>
	 * <b>注：画面显示更新使用的是存在的任务监听器。</b>
	 * <p>
	 * 
	 * @param url
	 *            任务的Url
	 * @param isSilence
	 *            本次任务的模式
	 * @return true——任务已经存在了
	 */
	private boolean isExistTask(String url, boolean isSilence) {
		boolean flag = false;
		int size = taskList.size();
		DownloadTask task;
		for (int i = 0; i < size; i++) {
			task = taskList.get(i);
			if (url.equals(task.getUrl())) {
				// 当原来的任务为静默，而本次任务为非静默时，将本次任务变为非静默任务
				if (!isSilence) {
					task.setSilence(isSilence);
				}
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * 从队列中移除已下载完的下载任务
	 * 
	 * @param task
	 *            代移除的任务
	 */
	public void removeTast(DownloadTask task) {
		if (task != null) {
			// AsyncTask does not override equals, so removal matches this exact instance.
			taskList.remove(task);
		}
	}

}
