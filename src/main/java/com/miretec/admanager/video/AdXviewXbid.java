/*
 * Wraps a bidding interstitial view from a third-party SDK as a CustomScreenAd for the video slot.
 * load keeps the listener, builds the view from key 0 with the flag set to true, and registers
 * itself for the view's callbacks. The callbacks reach the stored listener as follows: received
 * becomes onAdLoaded, receive failure becomes onAdFailed with NETWORK_NO_FILL, displayed becomes
 * onAdShown, and closed becomes onAdDismissed followed by onReceiveReward. Other callbacks are
 * only logged. show depends on load having run, because onInvalidate clears the view.
 */
package com.miretec.admanager.video;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.kuaiyou.adbid.AdInstlBIDView;
import com.kuaiyou.interfaces.OnAdViewListener;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class AdXviewXbid extends CustomScreenAd implements OnAdViewListener {

	private CustomScreenAdListener mCustomScreenAdListener;
	private AdInstlBIDView mAd;

	@Override
	protected void load(Context context,
			CustomScreenAdListener customScreenAdListener,
			PlatformParameters parameters) {
		mCustomScreenAdListener = customScreenAdListener;
		Logger.t(Constants.VIDEO_TAG).d("Load Avbid, sdkKey: %s",
				parameters.getKey(0));
		mAd = new AdInstlBIDView(context,
				parameters.getKey(0), true);
		mAd.setOnAdInstlListener(this);
	}

	@Override
	protected void show(Context context) {
		Logger.t(Constants.VIDEO_TAG).d("Show Avbid Video");
		// The context must be an Activity, or the cast throws ClassCastException.
		mAd.showInstl((Activity) context);
		// The analytics event is recorded right after showInstl is called; getUmengReportName
		// supplies a separate name.
		MobclickAgent.onEvent(context, "avjjv");
	}

	@Override
	protected void onInvalidate() {
		mAd = null;
	}

	@Override
	protected String getUmengReportName() {
		return "avjjvr";
	}

	@Override
	public void onAdClicked(View ad) {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdClicked");
	}

	@Override
	public void onAdClosedAd(View ad) {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdClosedAd");
		if (mCustomScreenAdListener != null) {
			// A reward follows every close, after the dismissal notice, whether or not the user
			// watched to the end.
			mCustomScreenAdListener.onAdDismissed();
			mCustomScreenAdListener.onReceiveReward();
		}
	}

	@Override
	public void onAdClosedByUser() {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdClosedByUser");
	}

	@Override
	public void onAdDisplayed(View ad) {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdDisplayed");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdShown();
		}
	}

	@Override
	public void onAdNotifyCustomCallback(ViewGroup arg0, int arg1, int arg2) {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdNotifyCustomCallback");
	}

	@Override
	public void onAdRecieveFailed(View ad, String errCode) {
		Logger.t(Constants.VIDEO_TAG).w("Avbid onAdRecieveFailed, errCode: %s",
				errCode);
		if (mCustomScreenAdListener != null) {
			// The SDK's error string is only logged; every failure reaches the listener as
			// no-fill.
			mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
		}
	}

	@Override
	public void onAdRecieved(View ad) {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdRecieved");
		if (mCustomScreenAdListener != null) {
			mCustomScreenAdListener.onAdLoaded();
		}
	}

	@Override
	public void onAdSpreadPrepareClosed() {
		Logger.t(Constants.VIDEO_TAG).d("Avbid onAdSpreadPrepareClosed");
	}
}
