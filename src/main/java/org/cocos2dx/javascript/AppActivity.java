package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.wm.firefly.common.ObbHelper;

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
        mAppActivity = this;
        _FILE_PREFIX_PATH = ObbHelper.getInstance().getObbFilepath().replace("main.24.com.wm.firefly.dressup.emulator.obb", "tmp");
    }
}
