/*
 * Base for platform "more games" implementations: load with a listener that hears only failures,
 * show on a given context, and release through onInvalidate.
 */
package com.miretec.admanagerbase;

import android.content.Context;

import com.miretec.admanagerbase.common.ErrorCode;
import com.miretec.admanagerbase.common.PlatformParameters;

public abstract class CustomMoreGames {
    protected abstract void loadMoreGames(Context activity, CustomMoreGamesListener moreGamesListener, PlatformParameters platformParameters);
    protected abstract void onInvalidate();
    protected abstract void showMoreGames(Context activity);


    public interface CustomMoreGamesListener {
        void onMoreGamesFailed(ErrorCode errorCode);
    }
}
