/*
 * Wraps an SDK interstitial as a CustomScreenAd for the video slot. It builds the ad from keys 1
 * and 2 and starts loading at once. The activity used for loading is remembered, so show can
 * refuse any other context with NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY. The SDK callbacks reach
 * the stored listener as follows: receive becomes onAdLoaded, no-ad becomes onAdFailed with
 * no-fill, exposure becomes onAdShown, click becomes onAdClicked, and close becomes onAdDismissed
 * then onReceiveReward. Opened and left-application are only logged.
 */
package com.miretec.admanager.video;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;
import com.umeng.analytics.MobclickAgent;

public class GuangXdianXtong extends CustomScreenAd implements
		InterstitialADListener {
	private CustomScreenAdListener mCustomScreenAdListener;
	private Context mLoadingContext;
	private InterstitialAD mAd;

	@Override
	protected void load(Context context,
			CustomScreenAdListener customScreenAdListener,
			PlatformParameters parameters) {
		// Kept only for the identity check in show.
		mLoadingContext = context;
		mCustomScreenAdListener = customScreenAdListener;
		Logger.t(Constants.VIDEO_TAG).d(
				"Load GDT VideoAd, appID: %s, adPlaceID: %s",
				parameters.getKey(1), parameters.getKey(2));
		// The ad is bound to the loading Activity, so the context passed to load must be an
		// Activity.
		mAd = new InterstitialAD((Activity) context,
				parameters.getKey(1), parameters.getKey(2));
		mAd.setADListener(this);
		mAd.loadAD();
	}

	@Override
	protected void show(Context context) {
		Logger.t(Constants.VIDEO_TAG).d("Show GDT VideoAd");
		// This is a reference comparison, so a different Activity fails even if it is of the same
		// class. After onInvalidate the stored context is null, so any later show reports this
		// failure instead of calling show on a null mAd.
		if (mLoadingContext != context) {
			if (mCustomScreenAdListener != null) {
				mCustomScreenAdListener
						.onAdFailed(ErrorCode.NETWORK_CANT_SHOW_IN_DIFFERENT_ACTIVITY);
			}
		} else {
			mAd.show();
			// The analytics event is sent only when the ad is actually shown, not when show fails.
			MobclickAgent.onEvent(context, "qqv");
		}
	}

	@Override
	protected void onInvalidate() {
		mLoadingContext = null;
		mAd = null;
	}

	@Override
	protected String getUmengReportName() {
		return "qqvr";
	}

	@Override
	public void onADClicked() {
		Logger.t(Constants.VIDEO_TAG).d("GDT onADClicked");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdClicked();
		}
	}

	@Override
	public void onADClosed() {
		Logger.t(Constants.VIDEO_TAG).d("GDT onADClosed");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdDismissed();
			// The reward follows every close, right after the dismissal notice.
			mCustomScreenAdListener.onReceiveReward();
		}
	}

	@Override
	public void onADExposure() {
		Logger.t(Constants.VIDEO_TAG).d("GDT onADExposure");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdShown();
		}
	}

	@Override
	public void onADLeftApplication() {
		Logger.t(Constants.VIDEO_TAG).d("GDT onADLeftApplication");
	}

	@Override
	public void onADOpened() {
		Logger.t(Constants.VIDEO_TAG).d("GDT onADOpened");
	}

	@Override
	public void onADReceive() {
		Logger.t(Constants.VIDEO_TAG).d("GDT onADReceive");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdLoaded();
		}
	}

	@Override
	public void onNoAD(int errorCode) {
		// The numeric code is only logged; the listener always receives NETWORK_NO_FILL.
		Logger.t(Constants.VIDEO_TAG).d("GDT onNoAD, errorCode: " + errorCode);
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
		}
	}
}
