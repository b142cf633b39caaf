/*
 * Base for platform quit-prompt implementations: load with a listener, show the prompt, release
 * through onInvalidate. The listener reports either a failure or the user's choice to quit.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

public abstract class CustomQuit {
    protected abstract void loadQuit(Context activity, CustomQuitListener quitListener, PlatformParameters platformParameters);
    protected abstract void onInvalidate();

    protected abstract void showQuit(Context activity);


    public interface CustomQuitListener {
        void onQuitFailed(ErrorCode errorCode);
        void onQuit();
    }
}
