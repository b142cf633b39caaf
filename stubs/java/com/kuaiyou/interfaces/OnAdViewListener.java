package com.kuaiyou.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the AdView bid SDK's listener (stubs/), shared by its banner and its interstitial.
 */
public interface OnAdViewListener {
    void onAdClicked(View adView);

    void onAdClosedAd(View adView);

    void onAdClosedByUser();

    void onAdDisplayed(View adView);

    void onAdNotifyCustomCallback(ViewGroup view, int code, int ext);

    void onAdRecieveFailed(View adView, String errCode);

    void onAdRecieved(View adView);

    void onAdSpreadPrepareClosed();
}
