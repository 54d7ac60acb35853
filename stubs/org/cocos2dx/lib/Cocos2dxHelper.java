package org.cocos2dx.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Cocos2d-x engine's helper, which is not rebuilt here: only runOnGLThread, which
 * runs the runnable on one thread of its own that stands for the engine's GL thread.
 */
public class Cocos2dxHelper {
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGLThread(Runnable runnable) {
        // No GL view here; Cocos2d-x queues this onto its GL surface instead.
        GL_THREAD.execute(runnable);
    }
}
