/*
 * Loads an outerstitial ad by trying platforms in turn. loadAd hands its inputs to the base
 * controller, picks a platform by weight, and creates an OuterstitialAdapter on the UI thread to
 * load it. Adapter failures arrive at onOuterstitialFailed, which may remove the platform and then
 * loads one chosen by priority. The run ends with only a log warning once the choice is null.
 * destroy invalidates the live adapter and blocks further fallback.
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

public class Outerstitial extends AdFormatController implements OuterstitialAdapter.OuterstitialAdapterListener {
    private OuterstitialAdapter mOuterstitialAdapter;
    private boolean mIsDestroyed = false;

    @Override
    protected AdPlatformTranslator.AdFormat getAdFormatType() {
        return AdPlatformTranslator.AdFormat.OUTERSTITIAL;
    }

    @Override
    protected String getAdFormatPackageName() {
        return Constants.CUSTOM_OUTERSTITIAL_PACKAGE_NAME;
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
        // The previous adapter is invalidated so its listener is cleared and its late failures no
        // longer reach this controller.
        if(mOuterstitialAdapter != null) {
            mOuterstitialAdapter.invalidate();
            mOuterstitialAdapter = null;
        }
        if (mCurrentPlatform == null) {
            Logger.t(Constants.OUTERSTITIAL_TAG).w("All platforms failed to load");
        } else {
            performLoadingInMainThread();
        }
    }

    /**
     * mContext must be an Activity for this cast. The adapter field is set only once the UI thread
     * runs the post.
     */
    private void performLoadingInMainThread() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOuterstitialAdapter = new OuterstitialAdapter(Outerstitial.this);
                mOuterstitialAdapter.setAdapterListener(Outerstitial.this);
                mOuterstitialAdapter.loadAd(mContext);
            }
        });
    }

    private void reloadPlatformByPriority() {
        PlatformParameters platformByPriority = getPlatformByPriority();
        if (platformByPriority == null) {
            Logger.t(Constants.OUTERSTITIAL_TAG).w("All platforms failed to load");
        } else {
            // Platforms are compared here by network type. If the priority choice has the same
            // type as the failed one, one more is requested and used as returned.
            if (mCurrentPlatform.getAdviewNetworkType() == platformByPriority.getAdviewNetworkType()) {
                platformByPriority = getPlatformByPriority();
            }
            mCurrentPlatform = platformByPriority;
            loadCurrentPlatform();
        }
    }

    boolean isDestroyed() {
        return mIsDestroyed;
    }

    @Override
    public void destroy(Context context) {
        mIsDestroyed = true;
        if(mOuterstitialAdapter != null) {
            mOuterstitialAdapter.invalidate();
            mOuterstitialAdapter = null;
        }
    }

    @Override
    public void onOuterstitialFailed(ErrorCode errorCode) {
        if (isDestroyed()) return;
        Logger.t(Constants.OUTERSTITIAL_TAG).w(errorCode.toString());
        // Only plugin-creation and load-exception failures remove the platform; other codes just
        // move to the next priority choice.
        if (errorCode == ErrorCode.ADAPTER_NOT_FOUND
                || errorCode == ErrorCode.INTERNAL_ERROR) {
            deletePlatformDoesntSupport(mCurrentPlatform);
        }
        reloadPlatformByPriority();
    }
}
