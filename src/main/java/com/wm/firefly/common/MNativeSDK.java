/*
 * Static helpers for platform tasks: reporting device and locale details to the Cocos2d-x
 * JavaScript layer, opening the Play Store listing, in-app review or a web page, saving a base64
 * image to the gallery, sharing a link or an image through a chooser, and unpacking the expansion
 * archive. The class keeps no state of its own. Most methods reach the Android context through
 * GlobalApplication._APP, so they depend on that application's onCreate having run first, and a
 * few also use AppActivity.mAppActivity. Only devInfo sends anything back to script, by posting a
 * JavaScript call onto the GL thread.
 */
package com.wm.firefly.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.core.os.LocaleListCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.common.base.Strings;
import com.wm.firefly.dressup.emu.GlobalApplication;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MNativeSDK {
    private static final String TAG = "MNativeSDK";

    /**
     * Reads the first preferred locale and the build fields on the calling thread, then hands the
     * script call to the GL thread, where the engine runs its script. The values are spliced in as
     * single-quoted arguments, for example cc.m_native_sdk.deviceInfo('device','14','Brand
     * Model','en','US').
     */
    public static void devInfo() {
        Locale locale = LocaleListCompat.getDefault().get(0);
        String language = locale.getLanguage();
        // A missing language code falls back to "en".
        if( language==null ){
            language = "en";
        }
        else if( "zh"==language ){
            language = "zh-Hans";
        }
        final String country = locale.getCountry();
        final String deviceName = Build.DEVICE;
        final String osVersion = Build.VERSION.RELEASE;
        final String brand = Build.BRAND + " " + Build.MODEL;
        // The language is copied into a final local because the variable above may be reassigned,
        // and the anonymous Runnable can only capture effectively final locals.
        final String deviceLanguage = language;
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.m_native_sdk.deviceInfo('"+deviceName+"','"+osVersion+"','"+brand+"','"+deviceLanguage+"','"+country+"')");
            }
        });
    }
    /**
     * Ends the whole process at once with status 0.
     */
    public static void exitApp() {
        System.exit(0);
    }

    public static void openGooglePlay(String pkgName){
        String currentPackageName = GlobalApplication._APP.getApplicationContext().getPackageName();
        Log.i(TAG,"####currentPackageName="+currentPackageName+", pkgName="+pkgName);
        // Nothing opens when the current package name is null or empty; that is decided only
        // by the name, and pkgName itself is not checked.
        if( !Strings.isNullOrEmpty(currentPackageName) ){
            try {
                Uri uri = Uri.parse("market://details?id=" + pkgName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.setPackage("com.android.vending");
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalApplication._APP.getApplicationContext().startActivity(goToMarket);
            } catch (Exception e) {
                Log.i(TAG,"#### fail, use https: --- currentPackageName="+currentPackageName+", pkgName="+pkgName);
                e.printStackTrace();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalApplication._APP.getApplicationContext().startActivity(goToMarket);
            }
        }
    }



    /**
     * Runs two asynchronous steps: it requests a ReviewInfo, and only if that succeeds it launches
     * the review flow on the current AppActivity. Either outcome is only logged and nothing is
     * reported back to the caller.
     */
    public static void openStoreReview() {
        Log.i(TAG,"want to openStoreView!");

        final ReviewManager manager = ReviewManagerFactory.create(GlobalApplication._APP.getApplicationContext());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.i(TAG,"succ to get ReviewInfo!");

                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(AppActivity.mAppActivity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    if( task2.isSuccessful() ){
                        Log.i(TAG,"succ to openStoreView!");
                    }
                    else{
                        Log.i(TAG,"fail to launchReviewFlow!");
                    }
                });
            } else {
                // The failure text comes from the exception held by the failed request task.
                Log.i(TAG,"fail to openStoreReview: "+task.getException().getLocalizedMessage());
            }
        });
    }

    public static void openWebsite(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalApplication._APP.startActivity(it);
    }

    public static boolean isFileExists(String path){
        return true;
    }

    public static String prefixSearchPath(){
        return AppActivity._FILE_PREFIX_PATH;
    }

    /**
     * Decodes the base64 text to bytes and then to a Bitmap, and inserts the Bitmap into the media
     * store with no title or description. It returns false when the bytes are not a decodable
     * image (bmp is null) or when any step throws, including malformed base64. It returns true
     * once the insert and the scan broadcast have been issued.
     */
    public static boolean screenshot2PhotosAlbum(String s) {
        try {
            Log.i("saveimg",s);
            byte[] bitmapArray;
            bitmapArray = Base64.decode(s, Base64.DEFAULT);
            Bitmap bmp = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            if( bmp==null ){
                return false;
            }
            Context mContext = GlobalApplication._APP.getApplicationContext();
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmp, null, null);
            mContext.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file:///sdcard/namecard/")));
            Log.i("saveimg","ok");
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * A value of imgF that starts with "http" is sent as an HTML text link, with msg as its title.
     * Any other value is treated as a local file path and shared as a PNG stream.
     */
    static public void share(String msg,String imgF){
        Log.i(TAG, "######6 imagePath="+imgF);
        Intent m_Intent = new Intent();
        m_Intent.setAction(Intent.ACTION_SEND);
        m_Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        String mPackageName = GlobalApplication._APP.getPackageName();
        File imagePath;
        if( imgF.startsWith("http") ) {
            m_Intent.putExtra(Intent.EXTRA_TITLE, msg);
            m_Intent.putExtra(Intent.EXTRA_TEXT, imgF);
            m_Intent.putExtra(Intent.EXTRA_SUBJECT, imgF);
            m_Intent.setType("text/html");
        }
        else{
            imagePath = new File(imgF);
            // The content URI uses the authority package name + ".provider". If the file lies
            // outside the paths that provider exposes, getUriForFile throws, and because this
            // happens before the try, the exception reaches the caller.
            Uri uri = FileProvider.getUriForFile(AppActivity.mAppActivity.getApplicationContext(),mPackageName+".provider",imagePath);
            m_Intent.putExtra(Intent.EXTRA_STREAM, uri);
            m_Intent.setType("image/png");
        }
        try {
            Intent chooser = Intent.createChooser(m_Intent, msg);
            // The grant flags are repeated on the chooser so that read access to the content URI
            // carries through to the target app chosen. Any failure to start the chooser is
            // ignored.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            GlobalApplication._APP.startActivity(chooser);
        } catch (Exception e) {
        }
    }


    /**
     * The result of unzipFile is not passed back.
     */
    public static void unzipObb(String jsonDownloadData) {
        String obbPath = ObbHelper.getInstance().getObbFilepath();
        // Unpacks into "tmp" beside the archive, whatever its version in the file name.
        ObbHelper.unzipFile(obbPath, new File(new File(obbPath).getParent(), "tmp").getPath());
    }
}
