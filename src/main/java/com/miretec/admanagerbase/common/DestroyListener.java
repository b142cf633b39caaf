/*
 * Callback that receives the Activity being destroyed; DestroyListenerManager both implements it
 * and fans it out.
 */
package com.miretec.admanagerbase.common;

import android.app.Activity;

public interface DestroyListener {
    void onDestroy(Activity activity);
}
