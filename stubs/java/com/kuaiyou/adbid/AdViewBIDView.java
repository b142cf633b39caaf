package com.kuaiyou.adbid;

import android.content.Context;
import android.widget.FrameLayout;

import com.kuaiyou.interfaces.OnAdViewListener;

import standin.AdStandIn;

/**
 * Stand-in for the AdView bid SDK's banner view (stubs/), with no network: it loads when built and
 * fills with a placeholder, or fails when the SDK key is empty.
 */
public class AdViewBIDView extends FrameLayout {
    private OnAdViewListener mListener;

    public AdViewBIDView(Context context, String sdkKey, int displayMode, boolean closeable) {
        super(context);
        AdStandIn.answer(() -> {
            AdStandIn.fill(this, () -> {
                if (mListener != null) mListener.onAdClicked(this);
            });
            if (mListener != null) {
                mListener.onAdRecieved(this);
                mListener.onAdDisplayed(this);
            }
        }, () -> {
            if (mListener != null) mListener.onAdRecieveFailed(this, "sdk key is empty");
        }, sdkKey);
    }

    /**
     * The stand-in fills once per view, so there is nothing to rotate.
     */
    public void setReFreshTime(int seconds) {
    }

    public void setOnAdViewListener(OnAdViewListener listener) {
        mListener = listener;
    }
}
