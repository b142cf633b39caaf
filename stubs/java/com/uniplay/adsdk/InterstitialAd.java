package com.uniplay.adsdk;

import android.app.Activity;
import android.content.Context;

import standin.AdStandIn;

/**
 * Stand-in for the Uniplay ad SDK's interstitial (stubs/), with no network: a load fills unless
 * the placement id is empty, and a show opens the placeholder in a dialog.
 */
public class InterstitialAd {
    private final String mPlacementId;
    private InterstitialAdListener mListener;
    private boolean mReady;

    public InterstitialAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadInterstitialAd() {
        mReady = false;
        AdStandIn.answer(() -> {
            mReady = true;
            if (mListener != null) mListener.onInterstitialAdReady();
        }, () -> {
            if (mListener != null) mListener.onInterstitialAdFailed("placement id is empty");
        }, mPlacementId);
    }

    public void showInterstitialAd(Activity activity) {
        if (!mReady) {
            return;
        }
        mReady = false;
        AdStandIn.show(activity, () -> {
            if (mListener != null) mListener.onInterstitialAdShow();
        }, () -> {
            if (mListener != null) mListener.onInterstitialAdClick();
        }, () -> {
            if (mListener != null) mListener.onInterstitialAdClose();
        });
    }
}
