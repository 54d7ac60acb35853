package com.wm.firefly.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the program as Android does: the Application from the manifest, then its launcher activity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public abstract class StartedAppTest {
    protected Application app;
    protected ActivityController<AppActivity> launcher;

    @Before
    public void startApp() {
        // A device has shared storage mounted; Robolectric has none until one is added.
        ShadowEnvironment.addExternalDir("sdcard");
        // With lazy loading on, this call creates the Application and runs its onCreate, so
        // storage has to be added before it.
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume with the manifest's launch
        // intent.
        launcher = Robolectric.buildActivity(AppActivity.class, launch).setup();
    }

    /**
     * Each call takes one started intent off the queue; null when none is left.
     */
    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
