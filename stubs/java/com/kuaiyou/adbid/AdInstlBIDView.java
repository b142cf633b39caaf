package com.kuaiyou.adbid;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kuaiyou.interfaces.OnAdViewListener;

import standin.AdStandIn;

/**
 * Stand-in for the AdView bid SDK's interstitial (stubs/), with no network: it loads when built
 * unless the SDK key is empty, and showInstl opens the placeholder in a dialog.
 */
public class AdInstlBIDView {
    private OnAdViewListener mListener;
    private View mAdView;

    public AdInstlBIDView(final Context context, String sdkKey, boolean preload) {
        AdStandIn.answer(() -> {
            mAdView = new View(context);
            if (mListener != null) mListener.onAdRecieved(mAdView);
        }, () -> {
            if (mListener != null) mListener.onAdRecieveFailed(null, "sdk key is empty");
        }, sdkKey);
    }

    public void setOnAdInstlListener(OnAdViewListener listener) {
        mListener = listener;
    }

    public void showInstl(Activity activity) {
        final View adView = mAdView;
        if (adView == null) {
            return;
        }
        mAdView = null;
        AdStandIn.show(activity, () -> {
            if (mListener != null) mListener.onAdDisplayed(adView);
        }, () -> {
            if (mListener != null) mListener.onAdClicked(adView);
        }, () -> {
            if (mListener != null) mListener.onAdClosedAd(adView);
        });
    }
}
