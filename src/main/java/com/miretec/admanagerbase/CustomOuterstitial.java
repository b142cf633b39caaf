/*
 * Base for platform outerstitial implementations: load with a listener that hears only failures,
 * and release through onInvalidate.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

public abstract class CustomOuterstitial {
    protected abstract void loadOuterstitial(Context activity, CustomOuterstitialListener outerstitialListener, PlatformParameters platformParameters);
    protected abstract void onInvalidate();


    public interface CustomOuterstitialListener {
        void onOuterstitialFailed(ErrorCode errorCode);
    }
}
