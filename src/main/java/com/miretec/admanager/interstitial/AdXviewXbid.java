/*
 * Adapts a bid-based interstitial view SDK to CustomScreenAd. load builds an AdInstlBIDView from
 * key 0 and registers this object as its listener, and show displays it on an Activity and records
 * an analytics event. SDK callbacks become CustomScreenAdListener calls, and every failure is
 * reported as NETWORK_NO_FILL. The listener, parameters and show context are kept in fields so
 * that closing an ad can rebuild the view through load and then report onAdReloaded.
 */
package com.miretec.admanager.interstitial;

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

    private AdInstlBIDView mAd;
    private CustomScreenAdListener mCustomScreenAdListener;
    /**
     * Set by show and used for the rebuild after close, so the next view is created from the
     * Activity that last showed an ad, not the one first passed to load.
     */
    private Context mShowContext;

    private PlatformParameters mParams;

    @Override
    protected void load(Context context, CustomScreenAdListener customScreenAdListener, PlatformParameters parameters) {
        mCustomScreenAdListener = customScreenAdListener;
        mParams = parameters;
        Logger.t(Constants.INTERSTITIAL_TAG).d("Load Avbid InterstitialAd, sdkKey: %s", parameters.getKey(0));
        // A fresh view is built on every load, so a reload drops the previous instance; no
        // separate request call is made here.
        mAd = new AdInstlBIDView(context, parameters.getKey(0), true);
        mAd.setOnAdInstlListener(this);
    }

    @Override
    protected void show(Context context) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Show Avbid InterstitialAd");
        mShowContext = context;
        // The cast requires an Activity; any other Context throws ClassCastException.
        mAd.showInstl((Activity) context);
        MobclickAgent.onEvent(context, "avjj");
    }

    @Override
    protected void onInvalidate() {
        // Clearing the listener also stops the reload in onAdClosedAd after an invalidate.
        mCustomScreenAdListener = null;
    }

    @Override
    protected String getUmengReportName() {
        return "avjjr";
    }

    @Override
    public void onAdClicked(View adView) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdClicked");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdClosedAd(View adView) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdClosedAd");
        if (mCustomScreenAdListener != null) {
            // Dismissal is reported first, then load replaces mAd using mShowContext and mParams,
            // and only then is onAdReloaded sent.
            mCustomScreenAdListener.onAdDismissed();
            load(mShowContext, mCustomScreenAdListener, mParams);
            mCustomScreenAdListener.onAdReloaded();
        }
    }

    @Override
    public void onAdClosedByUser() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdClosedByUser");
    }

    @Override
    public void onAdDisplayed(View adView) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdDisplayed");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdShown();
        }
    }

    @Override
    public void onAdNotifyCustomCallback(ViewGroup viewGroup, int firstValue, int secondValue) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdNotifyCustomCallback");
    }

    @Override
    public void onAdRecieveFailed(View adView, String errCode) {
        // The SDK error string is only logged; the listener always receives NETWORK_NO_FILL.
        Logger.t(Constants.INTERSTITIAL_TAG).w("Avbid Interstitial onAdRecieveFailed, errCode: %s", errCode);
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdFailed(ErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    public void onAdRecieved(View adView) {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdRecieved");
        if (mCustomScreenAdListener != null) {
            mCustomScreenAdListener.onAdLoaded();
        }
    }

    @Override
    public void onAdSpreadPrepareClosed() {
        Logger.t(Constants.INTERSTITIAL_TAG).d("Avbid Interstitial onAdSpreadPrepareClosed");
    }

}
