package com.uniplay.adsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.AdStandIn;

/**
 * Stand-in for the Uniplay ad SDK's banner view (stubs/), with no network: it loads when built and
 * fills with a placeholder, or fails when the placement id is empty.
 */
public class AdView extends FrameLayout {
    private AdBannerListener mListener;

    public AdView(Activity activity, String placementId) {
        super(activity);
        AdStandIn.answer(() -> {
            AdStandIn.fill(this, () -> {
                if (mListener != null) mListener.onAdClick();
            });
            if (mListener != null) mListener.onAdShow(this);
        }, () -> {
            if (mListener != null) mListener.onAdError("placement id is empty");
        }, placementId);
    }

    public void setAdListener(AdBannerListener listener) {
        mListener = listener;
    }
}
