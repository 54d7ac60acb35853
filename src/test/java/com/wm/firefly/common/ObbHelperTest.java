/*
 * Checks the OBB path and unpacking: unzipObb must unpack the archive at ObbHelper's path into the
 * folder prefixSearchPath reports, and unzipFile must refuse entries that climb out of the target
 * and missing archives while allowing a repeat unpack into the same folder.
 */
package com.wm.firefly.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class ObbHelperTest extends StartedAppTest {
    @Test
    public void unzipObbUnpacksTheObbIntoTheSearchPathPrefix() throws IOException {
        String obb = ObbHelper.getInstance().getObbFilepath();
        assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/com.wm.firefly.dressup.emulator/"
                + "main.24.com.wm.firefly.dressup.emulator.obb", obb);
        // A folder entry plus two files, one nested under it, so both folder creation and file
        // writing are exercised.
        zip(new File(obb), "res/", "res/a.txt", "main.js");

        MNativeSDK.unzipObb("{}");

        File prefix = new File(MNativeSDK.prefixSearchPath());
        assertEquals(new File(new File(obb).getParent(), "tmp"), prefix);
        assertArrayEquals("res/a.txt".getBytes(), Files.readAllBytes(new File(prefix, "res/a.txt").toPath()));
        assertArrayEquals("main.js".getBytes(), Files.readAllBytes(new File(prefix, "main.js").toPath()));
    }

    @Test
    public void unzipFileRefusesEscapingEntriesAndMissingArchivesButUnzipsAgain() throws IOException {
        File dir = app.getFilesDir();
        File target = new File(dir, "out");
        File climbing = new File(dir, "climbing.zip");
        // ../x would land in dir/x, one level above out; the check on dir/x shows nothing was
        // written.
        zip(climbing, "../x");
        assertFalse(ObbHelper.unzipFile(climbing.getPath(), target.getPath()));
        assertFalse(new File(dir, "x").exists());

        assertFalse(ObbHelper.unzipFile(new File(dir, "missing.zip").getPath(), target.getPath()));

        File plain = new File(dir, "plain.zip");
        zip(plain, "a.txt");
        assertTrue(ObbHelper.unzipFile(plain.getPath(), target.getPath()));
        // The second unpack meets a.txt already in place and still succeeds.
        assertTrue(ObbHelper.unzipFile(plain.getPath(), target.getPath()));
    }

    /** Writes a zip whose entries hold their own names; names ending in / are folders. */
    private static void zip(File archive, String... names) throws IOException {
        // Creates the OBB folder, which does not exist yet on the freshly added external storage.
        archive.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each file holds its own name as bytes, which lets the test compare content
                // against the name.
                if (!name.endsWith("/")) {
                    out.write(name.getBytes());
                }
            }
        }
    }
}
