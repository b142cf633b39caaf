/*
 * Process-wide singleton that collects DestroyListener instances and forwards its own onDestroy to
 * every registered one. Because it implements the same interface, a single hook can call it and
 * reach every listener.
 */
package com.miretec.admanagerbase.common;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class DestroyListenerManager implements DestroyListener {

    /**
     * Created lazily; getInstance is synchronized so concurrent first calls still produce one
     * instance.
     */
    private static DestroyListenerManager sInstance;

    /**
     * As a HashSet, adding the same listener twice keeps a single entry, and listeners are called
     * in no fixed order.
     */
    private final Set<DestroyListener> mDestroyListeners;

    private DestroyListenerManager() {
        mDestroyListeners = new HashSet<DestroyListener>();
    }

    public static synchronized DestroyListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new DestroyListenerManager();
        }
        return sInstance;
    }

    public void addDestroyListener(DestroyListener lifecycleListener) {
        // Null is ignored, so onDestroy never calls through a null listener.
        if(lifecycleListener != null) {
            mDestroyListeners.add(lifecycleListener);
        }
    }


    @Override
    public void onDestroy(Activity activity) {
        for(DestroyListener lifecycleListener : mDestroyListeners) {
            lifecycleListener.onDestroy(activity);
        }
    }

}
