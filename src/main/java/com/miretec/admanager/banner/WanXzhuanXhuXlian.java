/*
 * Wraps an ad SDK banner view behind the CustomBanner contract. loadBanner casts the context to
 * Activity, builds the view from key 0 and reports it as loaded at once. As a result, onAdError
 * can later send NETWORK_NO_FILL for a banner already reported as loaded. Clicks are forwarded and
 * onAdShow only logs. onInvalidate detaches the listener and drops the reference without calling
 * destroy.
 */
package com.miretec.admanager.banner;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanagerbase.CustomBanner;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.uniplay.adsdk.AdBannerListener;
import com.uniplay.adsdk.AdView;

public class WanXzhuanXhuXlian extends CustomBanner implements AdBannerListener {

    private AdView mAd;
    private CustomBannerListener mCustomBannerListener;

    @Override
    protected void loadBanner(Context context,
                              CustomBannerListener customBannerListener,
                              PlatformParameters parameters) {
        mCustomBannerListener = customBannerListener;
        Logger.t(Constants.BANNER_TAG).d("Into Wzhl,  Uniplay_PID: %s", parameters.getKey(0));
        // A context that is not an Activity makes this cast throw ClassCastException.
        mAd = new AdView((Activity) context, parameters.getKey(0));
        mAd.setAdListener(this);
        if (mCustomBannerListener != null) {
            // Loaded is signalled before any SDK callback, so failures only surface afterwards
            // through onAdError.
            mCustomBannerListener.onBannerLoaded(mAd);
        }
    }

    @Override
    protected void onInvalidate() {
        Logger.t(Constants.BANNER_TAG).d("Wzhl clean!");
        if (mAd != null) {
            mAd.setAdListener(null);
            mAd = null;
        }
    }

    @Override
    public boolean isReportClickByPlatformItSelf() {
        return true;
    }

    @Override
    public void onAdClick() {
        Logger.t(Constants.BANNER_TAG).d("Wzhl onAdClick");
        if (mCustomBannerListener != null) {
            mCustomBannerListener.onBannerClicked();
        }
    }

    @Override
    public void onAdError(String s) {
        Logger.t(Constants.BANNER_TAG).w("Wzhl onAdError: %s", s);
        if (mCustomBannerListener != null) {
            // The SDK's error text goes only to the log; the base class always sees
            // NETWORK_NO_FILL.
            mCustomBannerListener.onBannerFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdShow(Object o) {
        Logger.t(Constants.BANNER_TAG).d("Wzhl onAdShow");
    }
}
