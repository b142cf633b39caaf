/*
 * Runs ConfigFetcher with a listener that queues each answer, or "failed", and waits up to 15
 * seconds for the first. A config saved under the app key's shared preferences before fetching
 * lets the tests compare saved config, assets file and invalid input.
 */
package com.miretec.admanagerbase.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The config server can't be reached here, so every fetch takes the local fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetcherTest {

    private static String fetch(String appKey, String savedConfig) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        if (savedConfig != null) {
            // commit writes synchronously, unlike apply, so the value is stored before fetch reads
            // it.
            context.getSharedPreferences(appKey, Context.MODE_PRIVATE).edit().putString("config", savedConfig).commit();
        }
        final BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        new ConfigFetcher(context, appKey, new ConfigFetcher.ConfigFetchListener() {
            @Override
            public void onFetchSuccess(String configJsonString) {
                answers.add(configJsonString);
            }

            @Override
            public void onFetchFailed() {
                answers.add("failed");
            }
        }).fetch();
        // poll returns null after 15 seconds with no answer, which then fails the assertEquals or
        // throws in contains.
        return answers.poll(15, TimeUnit.SECONDS);
    }

    @Test
    public void savedConfigComesBeforeTheAssetsFile() throws Exception {
        String saved = "{\"extra\":{},\"rations\":[],\"version\":\"saved\"}";
        assertEquals(saved, fetch("YOUR_ADMANAGER_APP_KEY", saved));
    }

    @Test
    public void assetsFileIsTheLastFallback() throws Exception {
        assertTrue(fetch("YOUR_ADMANAGER_APP_KEY", null).contains("\"rations\""));
    }

    @Test
    public void illegalConfigReportsFailure() throws Exception {
        // A saved config holding extra but no rations must be rejected, not passed on. An unknown
        // key with nothing saved must fail as well.
        assertEquals("failed", fetch("YOUR_ADMANAGER_APP_KEY", "{\"extra\":{}}"));
        assertEquals("failed", fetch("no-such-key", null));
    }
}
