/*
 * Runs DdzDownloadService against an HttpServer on the loopback address that serves a fixed
 * five-byte body at /game.apk. Each test passes the URL as the downloadurl extra and steps until
 * the service stops itself. It then checks the saved file and the started install intent. An
 * unhandled path gets a 404 from the server.
 */
package com.miretec.admanagerbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.miretec.Host;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DdzDownloadServiceTest {
    /**
     * These are zip signature bytes, as an APK starts with, though the service copies any bytes
     * without checking them.
     */
    private static final byte[] APK = {'P', 'K', 3, 4, 42};
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system choose a free port, which start() reads back from getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/game.apk", exchange -> {
            // Declaring the exact length lets the client read five bytes and then see the end of
            // the stream.
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(APK);
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private DdzDownloadService start(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        Intent intent = new Intent().putExtra("downloadurl", url);
        // startCommand(0, 1) passes startId 1, which the service later hands to stopSelf.
        return Robolectric.buildService(DdzDownloadService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void savesTheFileAndOpensItForInstall() throws Exception {
        DdzDownloadService service = start("/game.apk");
        Application application = RuntimeEnvironment.getApplication();
        Host.runUntil("download stops", () -> shadowOf(service).isStoppedBySelf());
        File file = new File(service.getFilesDir(), "game.apk");
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(file), install.getData());
    }

    @Test
    public void failedDownloadStopsWithoutInstalling() throws Exception {
        DdzDownloadService service = start("/missing.apk");
        Host.runUntil("download stops", () -> shadowOf(service).isStoppedBySelf());
        // openStream throws on the 404 before the FileOutputStream exists, so no file is created.
        assertFalse(new File(service.getFilesDir(), "missing.apk").exists());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
