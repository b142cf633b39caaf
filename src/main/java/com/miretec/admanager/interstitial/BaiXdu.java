/*
 * Adapts an interstitial SDK to CustomScreenAd. load sets the app id from key 0, creates an
 * InterstitialAd for the placement in key 3, registers this object as its listener and starts
 * loading. show displays the ad on an Activity and records an analytics event, and SDK callbacks
 * are forwarded to CustomScreenAdListener. On dismissal the same InterstitialAd is asked to load
 * again rather than being rebuilt, so mAd is the one handle shared by load, show and the reload.
 */
package com.miretec.admanager.interstitial;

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

    private InterstitialAd mAd;
    private CustomScreenAdListener mCustomScreenAdListener;

    @Override
    protected void load(Context context, CustomScreenAdListener customScreenAdListener, PlatformParameters parameters) {
        mCustomScreenAdListener = customScreenAdListener;
        Logger.t(Constants.INTERSTITIAL_TAG).d("Load Baidu InterstitialAd, appSid: %s, adPlaceId: %s", parameters.getKey(0), parameters.getKey(3));
        // The app id is set on every load, before the ad object is built; keys 1 and 2 are not
        // read here.
        AdView.setAppSid(context, parameters.getKey(0));
        mAd = new InterstitialAd(context, parameters.getKey(3));
        mAd.setListener(this);
        mAd.loadAd();
    }

    @Override
    protected void show(Context context) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Show Baidu InterstitialAd");
        // Needs an Activity context and a non-null mAd, which holds only between load and
        // onInvalidate.
        mAd.showAd((Activity)context);
        MobclickAgent.onEvent(context, "bd");
    }

    @Override
    protected void onInvalidate() {
        // Clearing mAd here also stops the reload in onAdDismissed after an invalidate.
        mAd = null;
    }

    @Override
    protected String getUmengReportName() {
        return "bdr";
    }

    @Override
    public void onAdClick(InterstitialAd ad) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Baidu Interstitial onAdClick");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdDismissed() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Baidu Interstitial onAdDismissed");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdDismissed();
        }
        // Dismissal still reaches the listener after an invalidate, because only mAd is cleared
        // there.
        if (mAd != null) {
            mAd.loadAd();
            if (mCustomScreenAdListener != null) {
                mCustomScreenAdListener.onAdReloaded();
            }
        }
    }

    @Override
    public void onAdFailed(String reason) {
        // The reason text is only logged; every failure becomes NETWORK_NO_FILL.
        Logger.t(Constants.INTERSTITIAL_TAG).w("Baidu Interstitial onAdFailed: %s", reason);
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdPresent() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Baidu Interstitial onAdPresent");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdShown();
        }
    }

    @Override
    public void onAdReady() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Baidu Interstitial onAdReady");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdLoaded();
        }
    }

}
