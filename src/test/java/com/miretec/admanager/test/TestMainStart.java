package com.miretec.admanager.test;

import com.miretec.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the ad manager's test screen in its Android host (Robolectric) with the shipped config
 * and the stand-ins, and keeps it running for 20 seconds, printing its log. Not a test:
 * mvn -q test -Dtest=TestMainStart
 */
@RunWith(RobolectricTestRunner.class)
public class TestMainStart {
    @Test
    public void start() throws Exception {
        // Prints the Android log to the console.
        ShadowLog.stream = System.out;
        // Done before setup, so the screen's start sees a connected network.
        Host.connectWifi();
        Robolectric.buildActivity(TestMain.class).setup();
        // 1000 steps of 20 ms, in real time.
        Host.runFor(20_000);
    }
}
