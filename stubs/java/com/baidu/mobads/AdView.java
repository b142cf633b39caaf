package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

import org.json.JSONObject;

import standin.AdStandIn;

/**
 * Stand-in for the Baidu ad SDK's banner view (stubs/), with no network: it loads when built and
 * fills with a placeholder, or fails when the app sid or the place id is empty.
 */
public class AdView extends FrameLayout {
    static String sAppSid;

    private AdViewListener mListener;

    public static void setAppSid(Context context, String appSid) {
        sAppSid = appSid;
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
        AdStandIn.answer(() -> {
            AdStandIn.fill(this, () -> {
                if (mListener != null) mListener.onAdClick(new JSONObject());
            });
            if (mListener != null) {
                mListener.onAdReady(this);
                mListener.onAdShow(new JSONObject());
            }
        }, () -> {
            if (mListener != null) mListener.onAdFailed("app sid or place id is empty");
        }, sAppSid, adPlaceId);
    }

    public void setListener(AdViewListener listener) {
        mListener = listener;
    }

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}
