/*
 * fetchContentFromUrl opens an HttpURLConnection with 10-second connect and read timeouts and
 * reads the whole body through convertInputStreamToString. Finally blocks close the stream and
 * disconnect. isNetworkAvailable asks ConnectivityManager for the active network.
 */
package com.miretec.admanagerbase.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
    private static final int TIMEOUT_MILLISECONDS = 10 * 1000;

    /**
     * Blocking HTTP GET, so call it off the main thread. Returns null for a null URL and on any
     * failure.
     */
    public static String fetchContentFromUrl(String url) {
        if (url == null) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLISECONDS);
            connection.setReadTimeout(TIMEOUT_MILLISECONDS);
            InputStream inputStream = connection.getInputStream();
            try {
                return convertInputStreamToString(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            // Any error, including an HTTP error status that makes getInputStream throw, becomes a
            // logged warning and null, so callers can't tell a failure from a null URL.
            Logger.w("Fetching %s failed: %s", url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and counts as unavailable, as does a network that is still
        // connecting.
        return info != null && info.isConnected();
    }

    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, count);
        }
        // The body is decoded as UTF-8 whatever charset the server declares; the caller closes the
        // stream.
        return outputStream.toString("UTF-8");
    }
}
