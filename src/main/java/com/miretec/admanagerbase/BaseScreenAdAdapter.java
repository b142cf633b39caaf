/*
 * Wraps one custom screen ad for a BaseScreenAd. loadAd builds the ad through
 * CustomScreenAdFactory from the controller's current platform path and starts its load. show
 * records an analytics event and then shows the ad. Callbacks from the custom ad are forwarded to
 * the registered BaseScreenAdAdapterListener, with this adapter attached where the interface takes
 * it, so the controller can ignore adapters it has replaced. Exceptions thrown while creating,
 * loading or showing the ad are caught, logged and turned into failure codes. invalidate drops
 * both the ad and the listener, after which show and every callback do nothing.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.factories.CustomScreenAdFactory;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class BaseScreenAdAdapter implements CustomScreenAd.CustomScreenAdListener {
    /**
     * Set only by invalidate and never cleared, so an adapter cannot be reused after a reload or
     * destroy.
     */
    private boolean mInvalidated;
    private CustomScreenAd mCustomScreenAd;
    public Context initActivityReference;
    /**
     * The controller that supplies the platform path, name, parameters and log tag used below.
     */
    private BaseScreenAd mBaseScreenAd;
    private BaseScreenAdAdapterListener mBaseScreenAdAdapterListener;

    interface BaseScreenAdAdapterListener {
        public void onAdLoaded(BaseScreenAdAdapter adapter);
        public void onAdReloaded();
        public void onAdFailed(BaseScreenAdAdapter adapter, ErrorCode errorCode);
        public void onAdShown();
        public void onAdClicked();
        public void onAdDismissed();
        public void onReceiveReward();
    }

    public BaseScreenAdAdapter(BaseScreenAd baseScreenAd) {
        mBaseScreenAd = baseScreenAd;
    }

    void setAdapterListener(BaseScreenAdAdapterListener baseScreenAdAdapterListener) {
        mBaseScreenAdAdapterListener = baseScreenAdAdapterListener;
    }


    /**
     * A creation failure reports ADAPTER_NOT_FOUND straight to the controller, bypassing the
     * listener. A load failure goes through onAdFailed, so it is dropped once this adapter has
     * been invalidated. BaseScreenAd removes the current platform on either of these codes before
     * trying the next one.
     */
    void loadAd(Context activity) {
        try {
            mCustomScreenAd = CustomScreenAdFactory.create(mBaseScreenAd.getCurrentPlatformPath());
        } catch (Exception exception) {
            Logger.t(mBaseScreenAd.getLogTag()).w("Couldn't locate or instantiate custom ad: %s", mBaseScreenAd.getCurrentPlatformName());
            mBaseScreenAd.onAdFailed(this, ErrorCode.ADAPTER_NOT_FOUND);
            return;
        }

        try {
            mCustomScreenAd.load(activity, this, mBaseScreenAd.getCurrentPlatform());
        } catch (Exception exception) {
            Logger.t(mBaseScreenAd.getLogTag()).e(exception, "Loading %s threw an exception.", mBaseScreenAd.getCurrentPlatformName());
            onAdFailed(ErrorCode.INTERNAL_ERROR);
        }
    }

    /**
     * 1.显示广告
     * 2.统计展示次数
     */
    public void show(Context activity) {
        // An invalidated adapter, or one whose ad was never created, shows nothing and records no
        // event.
        if (activity == null ||  isInvalidated() || mCustomScreenAd == null) {
            return;
        }
        // The event is recorded before the show attempt, so it also counts shows that then throw.
        MobclickAgent.onEvent(activity, mCustomScreenAd.getUmengReportName());

        try {
            mCustomScreenAd.show(activity);
        } catch (Exception exception) {
            Logger.t(mBaseScreenAd.getLogTag()).e(exception, "Show %s threw an exception.", mBaseScreenAd.getCurrentPlatformName());
            // BaseScreenAd answers this code by keeping the show pending and loading the next
            // platform by priority.
            onAdFailed(ErrorCode.NETWORK_SHOW_FAILED);
        }
    }

    /**
     * An exception from onInvalidate is only logged, so the adapter is still marked invalidated.
     */
    void invalidate() {
        if (mCustomScreenAd != null) {
            try {
                mCustomScreenAd.onInvalidate();
            } catch (Exception exception) {
                Logger.t(mBaseScreenAd.getLogTag()).e(exception, "Invalidating a custom ad threw an exception.");
            }
        }

        mCustomScreenAd = null;
        // Clearing the listener is what silences late callbacks, since every forwarding method
        // checks it for null.
        mBaseScreenAdAdapterListener = null;
        mInvalidated = true;
    }

    boolean isInvalidated() {
        return mInvalidated;
    }

    // The CustomScreenAd uses these methods to notify its outer class of its state changes.

    @Override
    public void onAdLoaded() {
        if (mBaseScreenAdAdapterListener != null) {
            mBaseScreenAdAdapterListener.onAdLoaded(this);
        }
    }

    @Override
    public void onAdReloaded(){
        if (mBaseScreenAdAdapterListener != null) {
            mBaseScreenAdAdapterListener.onAdReloaded();
        }
    }

    @Override
    public void onAdFailed(ErrorCode errorCode) {
        if (mBaseScreenAdAdapterListener != null) {
            // A null code becomes UNSPECIFIED, because BaseScreenAd logs errorCode.toString() on
            // each failure.
            if (errorCode == null) {
                errorCode = ErrorCode.UNSPECIFIED;
            }

            mBaseScreenAdAdapterListener.onAdFailed(this, errorCode);
        }
    }

    @Override
    public void onAdShown() {
        if (mBaseScreenAdAdapterListener != null) {
            mBaseScreenAdAdapterListener.onAdShown();
        }
    }

    @Override
    public void onAdClicked() {
        if (mBaseScreenAdAdapterListener != null) {
            mBaseScreenAdAdapterListener.onAdClicked();
        }
    }

    @Override
    public void onLeaveApplication() {
        // Leaving the application is reported to the listener as a click.
        onAdClicked();
    }

    @Override
    public void onAdDismissed() {
        if (mBaseScreenAdAdapterListener != null) {
            mBaseScreenAdAdapterListener.onAdDismissed();
        }
    }
    @Override
    public void onReceiveReward() {
        if (mBaseScreenAdAdapterListener != null) {
            mBaseScreenAdAdapterListener.onReceiveReward();
        }
    }

}
