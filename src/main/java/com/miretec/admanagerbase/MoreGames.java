/*
 * Loads a more-games ad by trying several platforms in turn. loadAd passes its inputs to the base
 * controller, picks a platform by weight, and creates a MoreGamesAdapter on the UI thread to load
 * it. The adapter reports failures to onCustomMoreGamesFailed, which may drop the platform and
 * then loads one chosen by priority. This repeats until the choice is null, and then the public
 * listener gets NO_FILL. Only one adapter is live at a time: each new load invalidates the
 * previous one, and destroy invalidates it and stops further fallback. show needs a created
 * adapter and an Activity context.
 */
package com.miretec.admanagerbase;

import android.app.Activity;
import android.content.Context;

import com.miretec.admanagerbase.common.AdPlatformTranslator;
import com.miretec.admanagerbase.common.Constants;
import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;

public class MoreGames extends AdFormatController implements MoreGamesAdapter.MoreGamesAdapterListener{

    private MoreGamesAdapter mMoreGamesAdapter;
    /**
     * Set by destroy. onCustomMoreGamesFailed checks it, so no new platform is tried after
     * teardown.
     */
    private boolean mIsDestroyed;
    private MoreGamesListener mMoreGamesListener;

    /**
     * The only constructor is private, so no other top-level class can call new MoreGames().
     */
    private MoreGames() {}

    @Override
    protected AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.MOREGAMES;
    }

    @Override
    protected String getAdFormatPackageName() {
        return Constants.CUSTOM_MOREGAMES_PACKAGE_NAME;
    }

    @Override
    public void loadAd(Context context, List<PlatformParameters> platformList, Map<String, String> serverExtras) {
        super.loadAd(context, platformList, serverExtras);
        loadRandomPlatform();
    }

    private void loadRandomPlatform() {
        mCurrentPlatform = getPlatformByWeight();
        loadCurrentPlatform();
    }

    /**
     * Invalidating the old adapter first clears its listener, so a late failure from the replaced
     * platform cannot start another reload.
     */
    private void loadCurrentPlatform() {
        if(mMoreGamesAdapter != null) {
            mMoreGamesAdapter.invalidate();
            mMoreGamesAdapter = null;
        }
        if (mCurrentPlatform == null) {
            Logger.t(Constants.MOREGAMES_TAG).w("All platforms failed to load");
            if(mMoreGamesListener != null){
                mMoreGamesListener.onMoreGamesFailed(ErrorCode.NO_FILL);
            }
            return;
        }
        performLoadingInMainThread();
    }

    /**
     * The cast needs mContext to be an Activity. The adapter is created inside the posted
     * runnable, so mMoreGamesAdapter stays null until the UI thread runs it, and a show call
     * before then does nothing.
     */
    private void performLoadingInMainThread() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMoreGamesAdapter = new MoreGamesAdapter(MoreGames.this);
                mMoreGamesAdapter.setAdapterListener(MoreGames.this);
                mMoreGamesAdapter.loadAd(mContext);
            }
        });
    }

    private void reloadPlatformByPriority() {
        PlatformParameters platformByPriority = getPlatformByPriority();
        if (platformByPriority == null) {
            Logger.t(Constants.MOREGAMES_TAG).w("All platforms failed to load");
            if(mMoreGamesListener != null){
                mMoreGamesListener.onMoreGamesFailed(ErrorCode.NO_FILL);
            }
            return;
        }
        // If the priority choice is the platform that just failed, one more is requested. For
        // example, with A current and priority giving A then B, B is loaded. A null second result
        // goes to loadCurrentPlatform, which reports NO_FILL.
        if(isTheSamePlatform(mCurrentPlatform, platformByPriority)){
            platformByPriority = getPlatformByPriority();
        }
        mCurrentPlatform = platformByPriority;
        loadCurrentPlatform();
    }

    @Override
    public void destroy(Context context) {
        mIsDestroyed = true;
        if(mMoreGamesAdapter != null) {
            mMoreGamesAdapter.invalidate();
            mMoreGamesAdapter = null;
        }
    }

    boolean isDestroyed() {
        return mIsDestroyed;
    }

    //MoreGames specific
    public void show(Context context) {
        // The caller's context replaces the stored one, so both the UI-thread post and the
        // plugin's show use it.
        mContext = context;
        if(mMoreGamesAdapter != null) {
            performShowingInMainThread();
        }
    }

    private void performShowingInMainThread() {
        // The adapter is taken now: a destroy or reload before the post runs leaves it
        // invalidated, and its show does nothing.
        final MoreGamesAdapter moreGamesAdapter = mMoreGamesAdapter;
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               moreGamesAdapter.show(mContext);
            }
        });
    }

    public void setMoreGamesListener(MoreGamesListener moreGamesListener) {
        mMoreGamesListener = moreGamesListener;
    }

    @Override
    protected void loadSpecificPlatform(PlatformParameters specificPlatform) {
        mCurrentPlatform = specificPlatform;
        loadCurrentPlatform();
    }

    //Ad Listeners

    @Override
    public void onCustomMoreGamesFailed(ErrorCode errorCode) {
        if (isDestroyed()) return;
        Logger.t(Constants.MOREGAMES_TAG).w(errorCode.toString());
        // The adapter sends these two codes when the plugin cannot be created or throws while
        // loading, and only they remove the platform. Any other code just moves on to the next
        // priority platform.
        if (errorCode == ErrorCode.ADAPTER_NOT_FOUND
                || errorCode == ErrorCode.INTERNAL_ERROR) {
            deletePlatformDoesntSupport(mCurrentPlatform);
        }
        reloadPlatformByPriority();
    }

    //Public listener
    public interface MoreGamesListener {
        void onMoreGamesFailed(ErrorCode errorCode);
    }
}
