/*
 * Checks what starting the app leaves in static state: GlobalApplication._APP,
 * AppActivity.mAppActivity and the tmp prefix, plus the AdManager log that init writes with the
 * package name.
 */
package com.wm.firefly.dressup.emu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.wm.firefly.common.StartedAppTest;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class GlobalApplicationTest extends StartedAppTest {
    @Test
    public void startCreatesTheManifestsApplicationAndLaunchesAppActivity() {
        assertTrue(app instanceof GlobalApplication);
        assertSame(app, GlobalApplication._APP);
        assertTrue(ShadowLog.getLogsForTag("AdManager").get(0).msg.contains("com.wm.firefly.dressup.emulator"));
        assertSame(launcher.get(), AppActivity.mAppActivity);
        // The prefix is the tmp folder inside the OBB's parent directory on external storage.
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.wm.firefly.dressup.emulator/tmp",
                AppActivity._FILE_PREFIX_PATH);
        // pausing and resuming again runs the callbacks that hand the lifecycle to Adjust
        launcher.pause().resume().pause().stop().destroy();
    }
}
