package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

/**
 * Base for platform outerstitial implementations.
 */
public abstract class CustomOuterstitial {
    /**
     * The listener parameter name is kept as it stands; its type is CustomOuterstitialListener.
     */
    protected abstract void loadOuterstitial(Context activity, CustomOuterstitialListener moreGamesListener, PlatformParameters platformParameters);
    protected abstract void onInvalidate();


    public interface CustomOuterstitialListener {
        void onOuterstitialFailed(ErrorCode errorCode);
    }
}
