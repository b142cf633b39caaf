/*
 * Only View.VISIBLE counts as on screen, so a change between INVISIBLE and GONE is no visibility
 * change.
 */
package com.miretec.admanagerbase.util;

import android.view.View;

public class Visibility {
    public static boolean isScreenVisible(int visibility) {
        return visibility == View.VISIBLE;
    }

    public static boolean hasScreenVisibilityChanged(int oldVisibility, int newVisibility) {
        return isScreenVisible(oldVisibility) != isScreenVisible(newVisibility);
    }
}
