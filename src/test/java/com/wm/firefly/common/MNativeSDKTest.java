/*
 * Drives MNativeSDK's static calls against an app started as on a device, and checks each effect
 * through Robolectric's shadows: scripts logged by the JavaScript bridge, started activities,
 * content-resolver inserts, broadcasts and log entries. Each started activity is taken once from
 * the shadow application's queue, and chosen unwraps share choosers so share tests can check the
 * inner send intent.
 */
package com.wm.firefly.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.wm.firefly.dressup.emu.GlobalApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

public class MNativeSDKTest extends StartedAppTest {
    @Test
    public void devInfoEvaluatesDeviceInfoOnTheGlThreadWithZhHans() throws Exception {
        // The test expects the default locale zh_CN to reach the script as the pair
        // 'zh-Hans','CN'.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        MNativeSDK.devInfo();
        CountDownLatch glThreadDone = new CountDownLatch(1);
        // runOnGLThread hands work to one single-thread executor, so this countdown runs only
        // after anything devInfo queued before it, and the await waits for that.
        Cocos2dxHelper.runOnGLThread(glThreadDone::countDown);
        assertTrue(glThreadDone.await(5, TimeUnit.SECONDS));
        // The bridge logs each script it evaluates under its tag, so entry 0 is the first script
        // devInfo sent.
        assertEquals("cc.m_native_sdk.deviceInfo('" + Build.DEVICE + "','" + Build.VERSION.RELEASE + "','"
                        + Build.BRAND + " " + Build.MODEL + "','zh-Hans','CN')",
                ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void openGooglePlayOpensThePlayStoreApp() {
        MNativeSDK.openGooglePlay("com.example.game");
        // Robolectric records the intent without checking that any activity can take it, so the
        // Play Store intent arrives even though no store app is installed.
        Intent market = nextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.example.game"), market.getData());
        assertEquals("com.android.vending", market.getPackage());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void openGooglePlayFallsBackToTheWebPageWithoutThePlayStore() {
        // With activity checks on, starting an intent that no installed activity resolves fails,
        // as the Play Store intent does here, so openGooglePlay has to fall back to the https
        // page.
        shadowOf(app).checkActivities(true);
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        packageManager.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        web.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(browser, web);

        MNativeSDK.openGooglePlay("com.example.game");
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"),
                nextStartedActivity().getData());
    }

    @Test
    public void openStoreReviewLogsTheFailureWithoutThePlayStore() {
        MNativeSDK.openStoreReview();
        // Runs whatever openStoreReview posted to the main thread before the log is read; the
        // failure is expected as the second MNativeSDK entry.
        shadowOf(Looper.getMainLooper()).idle();
        String logged = ShadowLog.getLogsForTag("MNativeSDK").get(1).msg;
        assertTrue(logged, logged.startsWith("fail to openStoreReview: ") && logged.contains("Play Store"));
    }

    @Test
    public void openWebsiteViewsTheUrlInANewTask() {
        MNativeSDK.openWebsite("https://example.com/news");
        Intent view = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());
        // Equality rather than a mask check pins NEW_TASK as the only flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, view.getFlags());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshot2PhotosAlbumInsertsAnImageAndRefusesWhatIsNone() {
        // Native graphics make compress write real PNG bytes, so this 4 by 4 image decodes as a
        // picture.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertTrue(MNativeSDK.screenshot2PhotosAlbum(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());

        // Neither invalid Base64 nor valid Base64 of non-image bytes is saved: both return false
        // and the insert count stays at 1.
        assertFalse(MNativeSDK.screenshot2PhotosAlbum("not base64!"));
        assertFalse(MNativeSDK.screenshot2PhotosAlbum(Base64.encodeToString("hello".getBytes(), Base64.DEFAULT)));
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void shareSendsALinkAsHtmlText() {
        MNativeSDK.share("Look", "https://example.com/look");
        Intent send = chosen("Look");
        assertEquals("text/html", send.getType());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://example.com/look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("https://example.com/look", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareSendsALocalFileAsPngThroughTheFileProvider() throws Exception {
        // A path to an existing local file, rather than a link, is expected to go out as image/png
        // through a content URI under the app's file-provider authority.
        File picture = new File(app.getFilesDir(), "shot.png");
        assertTrue(picture.createNewFile());
        MNativeSDK.share("Look", picture.getPath());
        Intent send = chosen("Look");
        assertEquals("image/png", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.wm.firefly.dressup.emulator.provider", stream.getAuthority());
    }

    @Test
    public void handleShareIntentStartsTheIntentInAChooser() {
        // The inner intent's type shows the chooser wraps this same send intent.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ((GlobalApplication) app).handleShareIntent(send, "Share");
        assertEquals(send.getType(), chosen("Share").getType());
    }

    @Test
    public void isFileExistsAnswersTrueForAnyPath() {
        // The test pins the current answer: a path that does not exist still reports true.
        assertTrue(MNativeSDK.isFileExists("/no/such/file"));
    }

    /**
     * Takes the next started activity, checks it is a chooser with this title and a new task, and
     * returns the intent it wraps.
     */
    private Intent chosen(String title) {
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
