/*
 * Reports whether an ad load finished successfully or failed.
 */
package com.miretec.ffadlib.ad;

/**
 * 加载广告监听器
 * 
 * 
 */
public interface ILoadAdListener {

	void onAdLoadEnd(boolean bSuccess);
}
