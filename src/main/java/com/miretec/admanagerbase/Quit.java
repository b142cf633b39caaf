/*
 * Loads a quit ad from several platforms and shows it, or a default quit dialog, when the app
 * asks. loadAd passes its inputs to the base controller, picks a platform by weight, and creates a
 * QuitAdapter on the UI thread. Failures arrive at onCustomQuitFailed, which may drop the platform
 * and then loads one chosen by priority until none remains, ending with only a log warning. show
 * uses the adapter's plugin when it displays, and otherwise falls back to DefaultQuit with the
 * same QuitListener. A quit choice from the plugin reaches the QuitListener through onQuit.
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

public class Quit extends AdFormatController implements QuitAdapter.QuitAdapterListener {
    private QuitAdapter mQuitAdapter;
    /**
     * Set by destroy. onCustomQuitFailed checks it, so no new platform is loaded after teardown.
     */
    private boolean mIsDestroyed;
    private QuitListener mQuitListener;

    @Override
    protected AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.QUIT;
    }

    @Override
    protected String getAdFormatPackageName() {
        return Constants.CUSTOM_QUIT_PACKAGE_NAME;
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

    private void loadCurrentPlatform() {
        // Invalidating the old adapter clears its listener, so its late failures or quit clicks
        // are no longer forwarded here.
        if(mQuitAdapter != null) {
            mQuitAdapter.invalidate();
            mQuitAdapter = null;
        }
        if (mCurrentPlatform == null) {
            Logger.t(Constants.QUIT_TAG).w("All platforms failed to load");
            return;
        }
        performLoadingInMainThread();
    }

    private void performLoadingInMainThread() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mQuitAdapter = new QuitAdapter(Quit.this);
                mQuitAdapter.setAdapterListener(Quit.this);
                mQuitAdapter.loadAd(mContext);
            }
        });
    }

    private void reloadPlatformByPriority() {
        PlatformParameters platformByPriority = getPlatformByPriority();
        // A null priority result skips the same-platform check and goes to loadCurrentPlatform,
        // which logs and stops. For example, with A current and priority giving A then B, B is
        // loaded.
        if(platformByPriority != null && isTheSamePlatform(mCurrentPlatform, platformByPriority)){
            platformByPriority = getPlatformByPriority();
        }
        mCurrentPlatform = platformByPriority;
        loadCurrentPlatform();
    }

    @Override
    public void destroy(Context context) {
        mIsDestroyed = true;
        if(mQuitAdapter != null) {
            mQuitAdapter.invalidate();
            mQuitAdapter = null;
        }
    }

    boolean isDestroyed() {
        return mIsDestroyed;
    }

    //Quit specific
    public void show(Context context) {
        // The caller's context replaces the stored one, and it must be an Activity for the
        // UI-thread post.
        mContext = context;
        performShowingInMainThread();
    }

    private void performShowingInMainThread() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mQuitAdapter == null){
                    showDefaultQuit();
                }else{
                    // The adapter returns false if it was invalidated, has no plugin, or the
                    // plugin threw, and each of these leads to the default quit.
                    boolean showedSuccessfully = mQuitAdapter.show(mContext);
                    if(!showedSuccessfully){
                        showDefaultQuit();
                    }
                }
            }
        });
    }

    public void setQuitListener(QuitListener quitListener) {
        mQuitListener = quitListener;
    }

    private void showDefaultQuit() {
        DefaultQuit defaultQuit = DefaultQuit.getInstance();
        defaultQuit.show(mContext, mQuitListener);
    }

    @Override
    protected void loadSpecificPlatform(PlatformParameters specificPlatform) {
        mCurrentPlatform = specificPlatform;
        loadCurrentPlatform();
    }

    //Ad Listeners
    @Override
    public void onQuit() {
        // The public listener may be unset, in which case the quit choice is dropped.
        if(mQuitListener != null){
            mQuitListener.onQuit();
        }
    }

    @Override
    public void onCustomQuitFailed(ErrorCode errorCode) {
        if (isDestroyed()) return;
        Logger.t(Constants.QUIT_TAG).w(errorCode.toString());
        if (errorCode == ErrorCode.ADAPTER_NOT_FOUND
                || errorCode == ErrorCode.INTERNAL_ERROR) {
            deletePlatformDoesntSupport(mCurrentPlatform);
        }
        reloadPlatformByPriority();
    }

    //Public listener
    public interface QuitListener {
        void onQuit();
    }
}
