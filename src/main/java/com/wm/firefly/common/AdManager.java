package com.wm.firefly.common;

import android.app.Application;
import android.util.Log;

import com.wm.firefly.dressup.emu.GlobalApplication;

/**
 * Ad set-up, run from GlobalApplication.onCreate. No ad network is bundled: init takes the
 * application from GlobalApplication._APP and logs that ads are set up for its package.
 */
public class AdManager {
    private static final String TAG = "AdManager";

    public static void init() {
        // Needs GlobalApplication._APP set before this runs; if it is null, getPackageName throws
        // NullPointerException.
        Application app = GlobalApplication._APP;
        Log.i(TAG, "ads set up for " + app.getPackageName());
    }
}
