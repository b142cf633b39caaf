/*
 * Wraps one platform's CustomQuit plugin for the Quit controller. loadAd builds the plugin through
 * the factory from the controller's current platform path and starts its load. show asks the
 * plugin to display and returns whether that worked, so the controller can fall back. The plugin
 * reports back through onQuit and onQuitFailed, which pass to the adapter listener. invalidate
 * tells the plugin to release, clears every reference and sets the flag that makes show return
 * false.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.factories.CustomQuitFactory;
import com.orhanobut.logger.Logger;

public class QuitAdapter implements CustomQuit.CustomQuitListener{

    private CustomQuit mCustomQuit;
    private Quit mQuit;
    private boolean mInvalidated;
    private QuitAdapter.QuitAdapterListener mQuitAdapterListener;

    public QuitAdapter(Quit quit) {
        mQuit = quit;
    }

    void setAdapterListener(QuitAdapter.QuitAdapterListener listener) {
        mQuitAdapterListener = listener;
    }

    void loadAd(final Context context) {
        try {
            // If the factory throws, the controller hears ADAPTER_NOT_FOUND directly, even if no
            // listener has been set yet.
            mCustomQuit = CustomQuitFactory.create(mQuit.getCurrentPlatformPath());
        } catch (Exception exception) {
            Logger.t(Constants.QUIT_TAG)
                    .e(exception, "Couldn't locate or instantiate custom quit: %s",
                            mQuit.getCurrentPlatformName());
            mQuit.onCustomQuitFailed(ErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        Logger.t(Constants.QUIT_TAG).i("Loading quit: %s", mQuit.getCurrentPlatformName());
        try{
            mCustomQuit.loadQuit(context, this, mQuit.getCurrentPlatform());
        } catch(Exception exception){
            Logger.t(Constants.QUIT_TAG).e("Loading %s threw an exception.",  mQuit.getCurrentPlatformName());
            // This goes through onQuitFailed, so the INTERNAL_ERROR reaches the controller only
            // while a listener is attached.
            onQuitFailed(ErrorCode.INTERNAL_ERROR);
        }
    }

    public boolean show(final Context context) {
        // Each of these cases returns false rather than throwing, and so does an exception from
        // the plugin. Quit reads false as the cue to show its default dialog.
        if (context == null || isInvalidated() || mCustomQuit == null) {
            return false;
        }
        try{
            mCustomQuit.showQuit(context);
            return true;
        } catch (Exception exception){
            Logger.t(Constants.QUIT_TAG).e(exception, "Loading %s threw an exception.", mQuit.getCurrentPlatformName());
            return false;
        }
    }

    void invalidate() {
        if (mCustomQuit != null) {
            try {
                mCustomQuit.onInvalidate();
            } catch (Exception e) {
                Logger.t(Constants.QUIT_TAG).e(e, "Invalidating a custom quit threw an exception.");
            }
        }
        mQuit = null;
        mQuitAdapterListener = null;
        mCustomQuit = null;
        mInvalidated = true;
    }

    boolean isInvalidated() {
        return mInvalidated;
    }

    //Quit in CustomQuit has clicked to quit, call back to the user
    @Override
    public void onQuit() {
        // After invalidate the listener is null, so a quit click from a replaced plugin is not
        // forwarded.
        if(mQuitAdapterListener != null){
            mQuitAdapterListener.onQuit();
        }
    }

    //CustomQuit failed to load, the controller moves on to the next platform
    @Override
    public void onQuitFailed(ErrorCode errorCode) {
        // The same null check drops load failures that arrive after this adapter has been
        // replaced.
        if(mQuitAdapterListener != null){
            mQuitAdapterListener.onCustomQuitFailed(errorCode);
        }
    }

    // Ad controller's custom Event Listener for listening adapter error
    interface QuitAdapterListener {
        void onQuit();
        void onCustomQuitFailed(ErrorCode errorCode);
    }

}
