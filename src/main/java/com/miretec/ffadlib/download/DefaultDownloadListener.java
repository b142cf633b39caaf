/*
 * Turns download events into user feedback: non-silent tasks get toasts, and a non-silent success
 * starts installation when the URL ends in ".apk" and posts a delayed message carrying the task.
 * When that message fires, the handler reads the APK from a cache path rebuilt from the task's
 * URL. If the package is still not installed, it shows a notification that opens the package
 * installer. Each successful or already-downloaded task, silent or not, is removed from the
 * FFDownloader singleton's list.
 */
package com.miretec.ffadlib.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.miretec.ffadlib.R;
import com.miretec.ffadlib.data.CommData;
import com.miretec.ffadlib.domain.ApkData;
import com.miretec.ffadlib.utils.Utils;

import java.io.File;

/**
 * 默认的下载监听器
 */
public class DefaultDownloadListener implements IDownloadListener {
	private Context mContext;// 上下文
	private Handler mHandler;// 延时handler
	private final int TYPE_NOTIFICATION = 0xff111;// 通知消息类型

	public DefaultDownloadListener(Context context) {
		mContext = context;
		// 专门用来监听是否在两分钟内，用户是否安装
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == TYPE_NOTIFICATION && mContext != null && msg.obj != null) {
					// Each message carries its own task, so two downloads each get their notification.
					String downloadUrl = ((DownloadTask) msg.obj).getUrl();
					// The task exposes only its URL, so the APK path is rebuilt from the cache
					// directory plus the file name taken from that URL.
					String filePath = Utils.getAdCacheDir(false) + Utils.getFileNameFromUrl(downloadUrl);
					ApkData apkData = Utils.getApkInfoFromPath(mContext, filePath);
					// No notification when the file cannot be parsed into ApkData or its package
					// is already installed.
					if (apkData != null && !Utils.isAppInstalled(mContext, apkData.getmAppPkg())) {
						showAppNotification(apkData);
					}
				}
				return true;
			}

		});
	}

	@Override
	public void updateProgress(DownloadTask downloadTask) {

	}

	@Override
	public void downloadEnd(DownloadTask task, int code) {
		if (task != null) {
			// An already-downloaded file counts as success, so it still gets the toast, the
			// install attempt and the delayed check.
			if (code == DownloadTask.RESULT_SUCCESS || code == DownloadTask.RESULT_ALREADY_DOWNLOAD) {
				// 下载成功
				if (mContext != null && !task.isSilence()) {
					Toast.makeText(mContext, R.string.ffad_download_success, Toast.LENGTH_SHORT).show();
					// url的后缀是apk，直接安装
					String url = task.getUrl();
					if (url.endsWith(".apk")) {
						Utils.installAPK(mContext, url);
					}
					// 延时，给广告两分钟时间安装
					Message msg = mHandler.obtainMessage();
					msg.what = TYPE_NOTIFICATION;
					// 记录任务，稍后弹出解析后的apk详细信息
					msg.obj = task;
					mHandler.sendMessageDelayed(msg, 2 * 60 * 1000);
				}
				// Only these two codes take the task out of the list; on any other code it stays,
				// so a later add for the same URL finds it as existing.
				FFDownloader.getInstance().removeTast(task);
			} else {
				// Every other code, including no network, no space, too large off Wi-Fi and
				// cancellation, shows the failure toast unless the task is silent.
				if (!task.isSilence() && mContext != null) {
					Toast.makeText(mContext, R.string.ffad_download_fail, Toast.LENGTH_SHORT).show();
				}
			}
			if (CommData.FF_DEBUG_FLAG) {
				Log.e("miretec", "下载结束：code-->" + code + ", url-->" + task.getUrl() + " success:" + DownloadTask.RESULT_SUCCESS);
			}
		}
	}

	/**
	 * 显示应用通知栏
	 */
	public boolean showAppNotification(ApkData apkData) {
		// flag turns false only when the context or apkData is null; otherwise the notification is
		// posted and true is returned.
		boolean flag = true;
		if (mContext != null && apkData != null) {
			if (CommData.FF_DEBUG_FLAG) {
				Log.e("miretec", "弹通知栏消息！");
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(apkData.getmFilePath())), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// The explicit component sends the view intent, with the APK file URI and APK MIME
			// type, to the system package installer activity.
			intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
			// app 信息
			PendingIntent pi = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			int smallIconResId = R.drawable.ic_launcher;
			CharSequence tickerText = apkData.getmAppName();
			Notification notification = new Notification(smallIconResId, tickerText, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			String detialInfo = mContext.getResources().getString(R.string.ffad_install_notification);
			notification.setLatestEventInfo(mContext, apkData.getmAppName(), detialInfo, pi);
			// Posting under the fixed CommData.NOTIFICATION_ID replaces any notification already
			// shown under that id.
			nm.notify(CommData.NOTIFICATION_ID, notification);
		} else {
			flag = false;
		}
		return flag;
	}

	@Override
	public void downloadBegin(DownloadTask downloadTask) {
		if (downloadTask != null) {
			if (!downloadTask.isSilence() && mContext != null) {
				Toast.makeText(mContext, R.string.ffad_begin_download, Toast.LENGTH_SHORT).show();
			}
			if (CommData.FF_DEBUG_FLAG) {
				Log.e("miretec", "开始下载：" + downloadTask.getUrl());
			}
		}
	}

}
