/*
 * Adapts a bidding banner view from an ad SDK to the CustomBanner contract. loadBanner builds the
 * view from the first platform key, sets the refresh interval and registers this object as its
 * listener, then waits. The SDK's callbacks drive the stored CustomBannerListener: a received ad
 * is forwarded as loaded, a failure as NETWORK_NO_FILL and a click as clicked. Every other
 * callback only logs. onInvalidate detaches this object from the view and drops the view
 * reference.
 */
package com.miretec.admanager.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.miretec.admanagerbase.CustomBanner;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.kuaiyou.adbid.AdViewBIDView;
import com.kuaiyou.interfaces.OnAdViewListener;
import com.orhanobut.logger.Logger;

public class AdXviewXbid extends CustomBanner implements OnAdViewListener {

    private AdViewBIDView mAd;
    private CustomBannerListener mCustomBannerListener;

    @Override
    protected void loadBanner(Context context, CustomBannerListener customBannerListener,
            PlatformParameters parameters) {
        mCustomBannerListener = customBannerListener;
        Logger.t(Constants.BANNER_TAG).d("Load avbid, sdkKey: %s", parameters.getKey(0));
        // Nothing is reported to the banner listener here; the view reaches it only when
        // onAdRecieved fires.
        mAd = new AdViewBIDView(context, parameters.getKey(0), 5, false);
        mAd.setReFreshTime(30); // 轮换时间30秒
        mAd.setOnAdViewListener(this);
    }

    @Override
    protected void onInvalidate() {
        Logger.t(Constants.BANNER_TAG).d("Avbid clean!");
        if (mAd != null) {
            mAd.setOnAdViewListener(null);
            mAd = null;
        }
    }

    @Override
    public boolean isReportClickByPlatformItSelf() {
        // Returns true for this platform, and clicks reach the base class through the
        // onBannerClicked call in onAdClicked.
        return true;
    }

    @Override
    public void onAdClicked(View adView) {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdClicked");
        if (mCustomBannerListener != null) {
            mCustomBannerListener.onBannerClicked();
        }
    }

    @Override
    public void onAdClosedAd(View adView) {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdClosedAd");
    }

    @Override
    public void onAdClosedByUser() {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdClosedByUser");
    }

    @Override
    public void onAdDisplayed(View adView) {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdDisplayed");
    }

    @Override
    public void onAdNotifyCustomCallback(ViewGroup view, int code, int ext) {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdNotifyCustomCallback");
    }

    @Override
    public void onAdRecieveFailed(View adView, String errCode) {
        Logger.t(Constants.BANNER_TAG).w("Avbid onAdRecieveFailed, errorCode=%s", errCode);
        if (mCustomBannerListener != null) {
            // Whatever errCode the SDK gives, the base class only sees NETWORK_NO_FILL, so the raw
            // code survives only in this log line.
            mCustomBannerListener.onBannerFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdRecieved(View adView) {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdRecieved");
        if (mCustomBannerListener != null) {
            // The view passed in by the callback is handed on for display, not the mAd field.
            mCustomBannerListener.onBannerLoaded(adView);
        }
    }

    @Override
    public void onAdSpreadPrepareClosed() {
        Logger.t(Constants.BANNER_TAG).d("Avbid onAdSpreadPrepareClosed");
    }

}
