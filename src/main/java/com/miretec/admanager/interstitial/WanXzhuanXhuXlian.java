/*
 * Adapts an interstitial SDK to CustomScreenAd. load creates an InterstitialAd from key 0,
 * registers this object as its listener and requests an ad, and show displays it on an Activity
 * and records an analytics event. Callbacks are passed on to CustomScreenAdListener. Closing an ad
 * does not request another one; the close is reported as a dismissal followed by a no-fill
 * failure.
 */
package com.miretec.admanager.interstitial;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanagerbase.CustomScreenAd;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.uniplay.adsdk.InterstitialAd;
import com.uniplay.adsdk.InterstitialAdListener;

public class WanXzhuanXhuXlian extends CustomScreenAd implements InterstitialAdListener {

    private InterstitialAd mAd;
    private CustomScreenAdListener mCustomScreenAdListener;

    @Override
    protected void load(Context context, CustomScreenAdListener customScreenAdListener, PlatformParameters parameters) {
        mCustomScreenAdListener = customScreenAdListener;
        Logger.t(Constants.INTERSTITIAL_TAG).d("Load Wzhl InterstitialAd, Uniplay_PID: %s", parameters.getKey(0));
        mAd = new InterstitialAd(context, parameters.getKey(0));
        mAd.setInterstitialAdListener(this);
        mAd.loadInterstitialAd();
    }

    @Override
    protected void show(Context context) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Show Wzhl InterstitialAd");
        // Needs an Activity context and a prior load, since mAd is only set there.
        mAd.showInterstitialAd((Activity)context);
        MobclickAgent.onEvent(context, "wzhl");
    }

    /**
     * Nothing is released, so SDK callbacks keep reaching the listener after invalidate.
     */
    @Override
    protected void onInvalidate() {

    }

    @Override
    protected String getUmengReportName() {
        return "wzhlr";
    }

    @Override
    public void onInterstitialAdClose() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Wzhl Interstitial onInterstitialAdClose");
        if (mCustomScreenAdListener != null) {
            // The failure that follows tells the listener no ad is ready here; the only way to get
            // another ad from this class is a new call to load.
            mCustomScreenAdListener.onAdDismissed();

            mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInterstitialAdFailed(String error) {
        // The error text is only logged; every failure becomes NETWORK_NO_FILL.
        Logger.t(Constants.INTERSTITIAL_TAG).w("Wzhl Interstitial onInterstitialAdFailed: %s", error);
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onInterstitialAdReady() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Wzhl Interstitial onInterstitialAdReady");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdLoaded();
        }
    }

    @Override
    public void onInterstitialAdShow() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Wzhl Interstitial onInterstitialAdShow");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdShown();
        }
    }

    @Override
    public void onInterstitialAdClick() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Wzhl Interstitial onInterstitialAdClick");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdClicked();
        }
    }

}
