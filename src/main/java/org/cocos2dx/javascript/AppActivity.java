package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.wm.firefly.common.ObbHelper;

import java.io.File;

/**
 * The launcher activity. MNativeSDK reads mAppActivity (share, openStoreReview) and
 * _FILE_PREFIX_PATH (prefixSearchPath): the folder that MNativeSDK.unzipObb unpacks the OBB into.
 */
public class AppActivity extends Activity {
    public static AppActivity mAppActivity;
    public static String _FILE_PREFIX_PATH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only in onCreate, so readers see null until the launcher activity has been created.
        mAppActivity = this;
        // The OBB's own folder plus tmp: …/obb/com.wm.firefly.dressup.emulator/main.24…obb gives
        // …/obb/com.wm.firefly.dressup.emulator/tmp.
        _FILE_PREFIX_PATH = new File(new File(ObbHelper.getInstance().getObbFilepath()).getParent(), "tmp").getPath();
    }
}
