package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's activity (stubs/): it loads the game's native library (the
 * stand-in in stubs/native), shows mFrameLayout as the content and runs GL work on a single "GL"
 * thread of its own. It renders nothing.
 */
public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GL");
        thread.setDaemon(true);
        return thread;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("huntbird");
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    /**
     * Runs on this stub's own daemon executor, not cocos2d-x's GLSurfaceView render thread.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLThread.execute(runnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGLThread.shutdown();
    }
}
