/*
 * Wraps an SDK interstitial as a CustomScreenAd for the video slot. load sets the app SID from key
 * 0, builds the ad from place id key 3, registers itself and starts loading at once. The SDK
 * callbacks reach the stored listener as follows: ready becomes onAdLoaded, failure becomes
 * onAdFailed with NETWORK_NO_FILL, present becomes onAdShown, and dismissed becomes onAdDismissed
 * followed by onReceiveReward. Clicks are only logged.
 */
package com.miretec.admanager.video;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class BaiXdu extends CustomScreenAd implements InterstitialAdListener {
	private CustomScreenAdListener mCustomScreenAdListener;

	private InterstitialAd mAd;

	@Override
	protected void load(Context context,
			CustomScreenAdListener customScreenAdListener,
			PlatformParameters parameters) {
		mCustomScreenAdListener = customScreenAdListener;

		Logger.t(Constants.VIDEO_TAG).d("Load Baidu, appSid: %s, adPlaceId: %s",
				parameters.getKey(0), parameters.getKey(3));
		// The app SID is set through a static call before the ad object is built.
		AdView.setAppSid(context, parameters.getKey(0));
		mAd = new InterstitialAd(context, parameters.getKey(3));
		mAd.setListener(this);
		mAd.loadAd();
	}

	@Override
	protected void show(Context context) {

		Logger.t(Constants.VIDEO_TAG).d("Show Baidu Video");
		// Requires an Activity context and an earlier load; onInvalidate sets mAd to null.
		mAd.showAd((Activity) context);
		MobclickAgent.onEvent(context, "bdv");
	}

	@Override
	protected void onInvalidate() {
		mAd = null;
	}

	@Override
	protected String getUmengReportName() {
		return "bdvr";
	}

	@Override
	public void onAdClick(InterstitialAd arg0) {
		Logger.t(Constants.VIDEO_TAG).d("Baidu onAdClick");

	}

	@Override
	public void onAdDismissed() {
		Logger.t(Constants.VIDEO_TAG).d("Baidu onAdDismissed");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdDismissed();
			// The reward is granted on every dismissal, after onAdDismissed.
			mCustomScreenAdListener.onReceiveReward();
		}
	}

	@Override
	public void onAdFailed(String arg0) {
		Logger.t(Constants.VIDEO_TAG).w("Baidu onAdFailed: %s", arg0);
		if (mCustomScreenAdListener != null) {
			// Whatever the SDK reports, the listener sees no-fill; the message goes only to the
			// log.
			mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	public void onAdPresent() {
		Logger.t(Constants.VIDEO_TAG).d("Baidu onAdPresent");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdShown();
		}
	}

	@Override
	public void onAdReady() {
		Logger.t(Constants.VIDEO_TAG).d("Baidu onAdReady");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdLoaded();
		}
	}		
}
