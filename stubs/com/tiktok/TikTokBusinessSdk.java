package com.tiktok;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TikTok business SDK, which no registry serves: only what GlobalApplication
 * calls. initializeSdk(config) logs the config's two ids; nothing is sent.
 */
public class TikTokBusinessSdk {
    private static final String TAG = "TikTokBusinessSdk";

    /** The SDK's config builder. */
    public static class TTConfig {
        private String appId;
        private String ttAppId;

        public TTConfig(Context context) {
        }

        /** The app's id. */
        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /** The TikTok app id. */
        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        /** A further builder option; it changes nothing here. */
        public TTConfig k() {
            return this;
        }
    }

    public static void initializeSdk(TTConfig ttConfig) {
        Log.i(TAG, "initialized for app " + ttConfig.appId + ", TikTok app " + ttConfig.ttAppId);
    }
}
