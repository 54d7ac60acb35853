/*
 * Finds where the app's main expansion (OBB) file is expected and extracts a zip archive into a
 * directory. getObbFilepath builds the expected path from the package name and versionCode under
 * shared external storage. unzipFile streams the archive entry by entry, creating folders and
 * files as it goes. Before writing, it rejects any entry whose canonical location falls outside
 * the target folder. The singleton carries no fields; it only gives access to getObbFilepath.
 */
package com.wm.firefly.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.wm.firefly.dressup.emu.GlobalApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ObbHelper {
    private static String TAG = "ObbUtils";
    private static ObbHelper instance;

    public static ObbHelper getInstance() {
        if (instance == null) {
            instance = new ObbHelper();
        }
        return instance;
    }

    // true if target resolves to canonicalDir itself or a path below it
    private static boolean isInsideDir(String canonicalDir, File target) throws IOException {
        // The canonical path resolves ".." and symbolic links, so "/x/tmp/../a" is checked as
        // "/x/a". Adding the separator stops a sibling such as "/x/tmp2/a" from passing as inside
        // "/x/tmp".
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(canonicalDir) || targetPath.startsWith(canonicalDir + File.separator);
    }

    /**
     * Returns true only after every entry has been written. It returns false when neither the
     * given file nor the fixed fallback exists, when a folder cannot be created, when an entry
     * escapes the target folder, or on any exception. Files already written before a failure stay
     * on disk.
     */
    public static boolean unzipFile(String filepath, String unzipPath) {
        try {
            File f = new File(filepath);
            if (!f.exists()) {
                // Falls back to a fixed file name at the storage root when the computed path is
                // absent.
                f = new File("/sdcard/main.24.com.wm.firefly.dressup.emulator.obb");
                if( !f.exists() ) {
                    Log.e(TAG, "-------------------------------------------");
                    Log.e(TAG, "-------------------------------------------");
                    Log.e(TAG, "no-zip-file " + "/sdcard/main.24.com.wm.firefly.dressup.emulator.obb");
                    Log.e(TAG, "no-zip-file " + filepath);
                    Log.e(TAG, "-------------------------------------------");
                    Log.e(TAG, "-------------------------------------------");
                    return false;
                }
            }
            Log.e(TAG, "----------------- succ --------------------------");
            // A false result from mkdirs ends with false, but an exception thrown here is only
            // logged and extraction still goes on.
            try {
                File tmpDir = new File(unzipPath);
                if (!tmpDir.exists()) {
                    if (!tmpDir.mkdirs()) {
                        Log.e(TAG, "create unzip dir fail");
                        return false;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "fail to access or mkdirs for path:" + unzipPath);
                e.printStackTrace();
            }
            // Resolved once and then reused for the containment check of every entry.
            String canonicalUnzipPath = new File(unzipPath).getCanonicalPath();
            try (ZipInputStream inZip = new ZipInputStream(new FileInputStream(f))) {
                ZipEntry zipEntry;
                String szName = "";
                // getNextEntry moves the stream to the start of that entry's data. read then
                // returns -1 at the end of that entry, not at the end of the archive, so the inner
                // copy loop writes exactly one entry.
                while ((zipEntry = inZip.getNextEntry()) != null) {
                    szName = zipEntry.getName();
                    Log.e(TAG, "entryName " + szName);

                    // Directory entries end with "/", and that last character is dropped, so
                    // "assets/img/" becomes the folder "<unzipPath>/assets/img".
                    if (zipEntry.isDirectory()) {
                        //获取部件的文件夹名
                        String folderName = szName.substring(0, szName.length() - 1);
                        szName = unzipPath + File.separator + folderName;//解压到指定目录
                        File folder = new File(szName);
                        // An entry such as "../../x/" resolves outside the target folder and stops
                        // the whole extraction with false.
                        if (!isInsideDir(canonicalUnzipPath, folder)) {
                            Log.e(TAG, "entry outside unzip dir " + szName);
                            return false;
                        }
                        if (!folder.exists()) {
                            if (!folder.mkdirs()) {
                                Log.e(TAG, "create unzip sub dir fail " + folder.getName());
                                return false;
                            }
                        }
                    } else {
                        // get the output stream of the file
                        szName = unzipPath + File.separator + szName;
                        File file = new File(szName);
                        Log.e(TAG, "subfile:" + szName);
                        if (!isInsideDir(canonicalUnzipPath, file)) {
                            Log.e(TAG, "entry outside unzip dir " + szName);
                            return false;
                        }
                        // Parent folders are created here because an archive may list a file
                        // before, or without, its directory entry.
                        String parentPath = file.getParent();
                        if (parentPath == null) {
                            Log.e(TAG, "get sub file parent dir fail" + file.getName());
                            return false;
                        }
                        File parent = new File(parentPath);
                        if (!parent.exists() || !parent.isDirectory()) {
                            if (!parent.mkdirs()) {
                                Log.e(TAG, "create sub file parent dir fail" + file.getName());
                                return false;
                            }
                        }
                        // A file left by an earlier unzip is overwritten.
                        if (!file.exists() && !file.createNewFile()) {
                            Log.e(TAG, "create sub file fail" + file.getName());
                            return false;
                        }
                        // FileOutputStream truncates the file, then data is copied in 1024-byte
                        // chunks. Only out is closed by this inner try, so inZip stays open for
                        // the next entry.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            int len;
                            byte[] buffer = new byte[1024];
                            // read the output from the file and write it to the output stream
                            while ((len = inZip.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                                out.flush();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "unzipFile fail exception " + filepath + " " + unzipPath);
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Builds "<external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb"; for
     * example, versionCode 30 and package p give ".../Android/obb/p/main.30.p.obb". The path built
     * from getObbDir is only logged. If the package lookup fails, it returns an empty string.
     */
    public String getObbFilepath() {
        try {
            Context _application = GlobalApplication._APP.getApplicationContext();
            String strPackageName = _application.getPackageName();
            PackageManager packageManager = _application.getPackageManager();
            PackageInfo pi = packageManager.getPackageInfo(strPackageName, 0);
            int nObbVersion = pi.versionCode;

            String strFixName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + strPackageName + File.separator + "main." + nObbVersion + "." + strPackageName + ".obb";
            String obbFileName = _application.getObbDir().getPath() + File.separator + "main." + nObbVersion + "." + strPackageName + ".obb";
            Log.i(TAG, "using path ::: " + strFixName);
            Log.i(TAG, "old path ::: " + obbFileName);
            return strFixName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "getFilepath fail");
        }
        return "";
    }

}
