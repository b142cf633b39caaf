package com.qq.e.ads.interstitial;

import android.app.Activity;

import standin.AdStandIn;

/**
 * Stand-in for the GDT ad SDK's interstitial (stubs/), with no network: loadAD fills unless the
 * app id or the position id is empty, and show opens the placeholder in a dialog over the
 * activity it was built with.
 */
public class InterstitialAD {
    /** The stand-in's code for a load with an empty id. */
    public static final int EMPTY_ID = 1;

    private final Activity mActivity;
    private final String mAppId;
    private final String mPosId;
    private InterstitialADListener mListener;
    private boolean mReady;

    public InterstitialAD(Activity activity, String appId, String posId) {
        mActivity = activity;
        mAppId = appId;
        mPosId = posId;
    }

    public void setADListener(InterstitialADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        mReady = false;
        AdStandIn.answer(() -> {
            mReady = true;
            if (mListener != null) mListener.onADReceive();
        }, () -> {
            if (mListener != null) mListener.onNoAD(EMPTY_ID);
        }, mAppId, mPosId);
    }

    public void show() {
        if (!mReady) {
            return;
        }
        mReady = false;
        AdStandIn.show(mActivity, () -> {
            if (mListener != null) {
                mListener.onADOpened();
                mListener.onADExposure();
            }
        }, () -> {
            if (mListener != null) mListener.onADClicked();
        }, () -> {
            if (mListener != null) mListener.onADClosed();
        });
    }
}
