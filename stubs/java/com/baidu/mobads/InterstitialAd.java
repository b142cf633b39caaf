package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the Baidu ad SDK's interstitial (stubs/), with no network: a load fills unless the
 * app sid or the place id is empty, and a show opens the placeholder in a dialog.
 */
public class InterstitialAd {
    private final String mAdPlaceId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Context context, String adPlaceId) {
        mAdPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mReady = false;
        AdStandIn.answer(() -> {
            mReady = true;
            if (mListener != null) mListener.onAdReady();
        }, () -> {
            if (mListener != null) mListener.onAdFailed("app sid or place id is empty");
        }, AdView.sAppSid, mAdPlaceId);
    }

    public void showAd(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        AdStandIn.show(activity, () -> {
            if (mListener != null) mListener.onAdPresent();
        }, () -> {
            if (mListener != null) mListener.onAdClick(this);
        }, () -> {
            if (mListener != null) mListener.onAdDismissed();
        });
    }
}
