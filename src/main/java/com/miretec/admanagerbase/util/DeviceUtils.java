/*
 * Asks the window manager's default display for its size and returns it in a fresh Point, with the
 * width in x and the height in y.
 */
package com.miretec.admanagerbase.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DeviceUtils {
    /**
     * The display size in pixels.
     */
    public static Point getDeviceDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        return size;
    }
}
