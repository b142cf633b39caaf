package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import standin.AdStandIn;

/**
 * Stand-in for the GDT ad SDK's banner view (stubs/), with no network: loadAD fills it with a
 * placeholder, or fails when the app id or the position id is empty.
 */
public class BannerView extends FrameLayout {
    /** The stand-in's code for a load with an empty id. */
    public static final int EMPTY_ID = 1;

    private final String mAppId;
    private final String mPosId;
    private BannerADListener mListener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        mAppId = appId;
        mPosId = posId;
    }

    public void setADListener(BannerADListener listener) {
        mListener = listener;
    }

    public void loadAD() {
        AdStandIn.answer(() -> {
            AdStandIn.fill(this, () -> {
                if (mListener != null) mListener.onADClicked();
            });
            if (mListener != null) {
                mListener.onADReceiv();
                mListener.onADExposure();
            }
        }, () -> {
            if (mListener != null) mListener.onNoAD(EMPTY_ID);
        }, mAppId, mPosId);
    }

    public void destroy() {
        mListener = null;
        removeAllViews();
    }
}
