package com.miretec.ffadlib.download;

/**
 * 下载管理器监听器接口
 */
public interface IDownloadListener {

	/**
	 * 下载基本任务结束后，UI需要做的相应处理
	 * 
	 * @param task
	 *            下载任务
	 * @param code
	 *            结果
	 */
	public void downloadEnd(DownloadTask task, int code);

	/**
	 * 更新下载的进度条
	 * 
	 * @param task
	 *            下载任务
	 */
	public void updateProgress(DownloadTask task);

	/**
	 * 刚开始下载时调用
	 * 
	 * @param task
	 */
	public void downloadBegin(DownloadTask task);
}
