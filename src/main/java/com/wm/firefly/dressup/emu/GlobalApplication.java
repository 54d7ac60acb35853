/*
 * Application subclass that publishes itself in the static _APP field at start-up, which the
 * common helpers use as their context. It then logs the expected OBB path, initialises AdManager,
 * and starts Adjust, forwarding the resume and pause events of every activity. Last it initialises
 * the TikTok Business SDK. handleShareIntent wraps an intent in a chooser started from the
 * application context.
 */
package com.wm.firefly.dressup.emu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.tiktok.TikTokBusinessSdk;
import com.wm.firefly.common.AdManager;
import com.wm.firefly.common.ObbHelper;

public class GlobalApplication extends Application {
    private static final String TAG = "GlobalApplication";

    /**
     * Null until onCreate runs, so any helper that reads it before then has no context.
     */
    public static Application _APP;

    /**
     * NEW_TASK is needed because the chooser starts from the application, and the grant flags pass
     * URI read and write access on to the chosen app. Any exception from starting it is ignored.
     */
    public void handleShareIntent(Intent m_Intent,String m_Title){
        try{
            Intent chooser = Intent.createChooser(m_Intent, m_Title);
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(chooser);
        }
        catch (Exception e){
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned straight after super.onCreate because the getObbFilepath call just below reads
        // _APP.
        _APP = this;

        Log.i(TAG,"---------------------------------");
        Log.i(TAG,"---------------------------------");
        Log.i(TAG,"---------------- "+ObbHelper.getInstance().getObbFilepath()+"  -----------------");
        Log.i(TAG,"---------------------------------");
        Log.i(TAG,"---------------------------------");

        AdManager.init();

        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.INFO);
        Adjust.onCreate(config);
        // Only the resume and pause callbacks do work; they feed Adjust's session tracking for
        // every activity in the app.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }
            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }
            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                Adjust.onResume();
            }
            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                Adjust.onPause();
            }
            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }
            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }
            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });


        Log.i(TAG,"start to init tiktok!!!");
        // A failure while configuring or initialising the TikTok SDK is logged and does not stop
        // the rest of start-up.
        try {
            TikTokBusinessSdk.TTConfig ttConfig = new TikTokBusinessSdk.TTConfig(this.getApplicationContext())
                    .setAppId("com.wm.firefly.dressup.emulator")
                    .setTTAppId("YOUR_TIKTOK_APP_ID")
                    .k();
            TikTokBusinessSdk.initializeSdk(ttConfig);
        }
        catch(Exception e){
            Log.i(TAG,"### tiktok error ! while TikTokBusinessSdk.initializeSdk(ttConfig)!!!");
        }
    }

    public void initApp() {

    }
}
