/*
 * Wraps one platform's CustomMoreGames plugin for the MoreGames controller. loadAd creates the
 * plugin through the factory from the controller's current platform path and starts its load, and
 * show later asks it to display. Plugin failures come back through onMoreGamesFailed and pass to
 * the adapter listener. invalidate tells the plugin to release and cuts every link, after which
 * show returns false and callbacks are dropped. Each adapter serves one platform; the controller
 * builds a new one for every load.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.factories.CustomMoreGamesFactory;
import com.orhanobut.logger.Logger;

public class MoreGamesAdapter implements CustomMoreGames.CustomMoreGamesListener{

    private CustomMoreGames mCustomMoreGames;
    private MoreGames mMoreGames;
    private boolean mInvalidated;
    private MoreGamesAdapter.MoreGamesAdapterListener mMoreGamesAdapterListener;

    public MoreGamesAdapter(MoreGames moreGames) {
        mMoreGames = moreGames;
    }

    void setAdapterListener(MoreGamesAdapter.MoreGamesAdapterListener listener) {
        mMoreGamesAdapterListener = listener;
    }

    void loadAd(final Context context) {
        try {
            // A factory failure goes straight to the controller as ADAPTER_NOT_FOUND, not through
            // the listener, so it is reported even if setAdapterListener was never called.
            mCustomMoreGames = CustomMoreGamesFactory.create(mMoreGames.getCurrentPlatformPath());
        } catch (Exception exception) {
            Logger.t(Constants.MOREGAMES_TAG)
                    .e(exception, "Couldn't locate or instantiate custom moreGames: %s",
                            mMoreGames.getCurrentPlatformName());
            mMoreGames.onCustomMoreGamesFailed(ErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        Logger.t(Constants.MOREGAMES_TAG).i("Loading MoreGames: %s", mMoreGames.getCurrentPlatformName());
        try{
            mCustomMoreGames.loadMoreGames(context, this, mMoreGames.getCurrentPlatform());
        } catch(Exception exception){
            Logger.t(Constants.MOREGAMES_TAG).e(exception, "Loading %s threw an exception.",  mMoreGames.getCurrentPlatformName());
            // This goes through onMoreGamesFailed, so the INTERNAL_ERROR reaches the controller
            // only while a listener is attached.
            onMoreGamesFailed(ErrorCode.INTERNAL_ERROR);
        }
    }

    public boolean show(final Context context) {
        // Returns false without touching the plugin when there is no context, the adapter is
        // invalidated, or no plugin was created. An exception from the plugin also gives false.
        if (context == null || isInvalidated() || mCustomMoreGames == null) {
            return false;
        }
        try{
            mCustomMoreGames.showMoreGames(context);
            return true;
        } catch (Exception exception){
            Logger.t(Constants.MOREGAMES_TAG).e(exception, "Loading %s threw an exception.", mMoreGames.getCurrentPlatformName());
            return false;
        }
    }

    void invalidate() {
        if (mCustomMoreGames != null) {
            try {
                mCustomMoreGames.onInvalidate();
            } catch (Exception e) {
                Logger.t(Constants.MOREGAMES_TAG).e(e, "Invalidating a custom moreGames threw an exception.");
            }
        }
        mMoreGames = null;
        mMoreGamesAdapterListener = null;
        mCustomMoreGames = null;
        mInvalidated = true;
    }

    boolean isInvalidated() {
        return mInvalidated;
    }

    //CustomMoreGamesListener for listening to platform errors
    @Override
    public void onMoreGamesFailed(ErrorCode errorCode) {
        // The listener is null after invalidate or before setAdapterListener, which silences late
        // callbacks from a replaced plugin.
        if(mMoreGamesAdapterListener == null){
            return;
        }

        mMoreGamesAdapterListener.onCustomMoreGamesFailed(errorCode);
    }

    // Ad controller's custom Event Listener for listening adapter error
    interface MoreGamesAdapterListener {
        void onCustomMoreGamesFailed(ErrorCode errorCode);
    }

}
