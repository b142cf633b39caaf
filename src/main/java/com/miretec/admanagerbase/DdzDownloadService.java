/*
 * Runs each download on its own worker thread. onStartCommand reads the URL extra, and the thread
 * streams the response body into a file under getFilesDir. It then starts an ACTION_VIEW intent
 * for that file with the package-archive MIME type, and stops itself for that startId. A failed
 * download or activity start is only logged, and stopSelf runs either way. START_NOT_STICKY means
 * the system won't restart the service to redo a killed download.
 */
package com.miretec.admanagerbase;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the file named by the "downloadurl" extra into the app's files folder off the main
 * thread, opens it for install, then stops.
 */
public class DdzDownloadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String url = intent == null ? null : intent.getStringExtra("downloadurl");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(url);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // The activity is started from a Service context rather than an Activity,
                    // which Android allows only with the new-task flag.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    Logger.e(e, "Download of %s failed", url);
                }
                // stopSelf(startId) stops the service only if no newer start request has arrived,
                // so an earlier thread finishing can't cut a later download short.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url) throws Exception {
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(getFilesDir(), name == null ? "download.apk" : name);
        InputStream in = new URL(url).openStream();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }
}
