package com.tiktok;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TikTok business SDK, which no registry serves: only what GlobalApplication
 * calls. m(config) initialises it: it keeps the config and logs the two ids; nothing is sent.
 */
public class a_2 {
    private static final String TAG = "TikTokBusinessSdk";
    private static h config;

    /** The SDK's config builder. */
    public static class h {
        private String appId;
        private String tiktokAppId;

        public h(Context context) {
        }

        /** The app's id. */
        public h l(String appId) {
            this.appId = appId;
            return this;
        }

        /** The TikTok app id. */
        public h m(String tiktokAppId) {
            this.tiktokAppId = tiktokAppId;
            return this;
        }

        /** A further builder option; it changes nothing here. */
        public h k() {
            return this;
        }
    }

    public static void m(h ttConfig) {
        config = ttConfig;
        Log.i(TAG, "initialized for app " + ttConfig.appId + ", TikTok app " + ttConfig.tiktokAppId);
    }
}
