/*
 * Tests LocalStorage against the calvozo native library, which logs each call it receives under
 * its own tag. updateContext passes the data, cache and storage directories to native code,
 * together with an upgrade flag that follows the package's lastUpdateTime. The before-step sets
 * that time, and a test changes it to force a new upgrade. The storage directory stays as first
 * chosen even after external storage goes away. Shared storage keeps byte arrays by key and skips
 * writes that match what is already stored.
 */
package com.prisatro.localstorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;

import com.prisatro.util.LoadLibraries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {
    private Application app;

    @Before
    public void installedApp() {
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        app = RuntimeEnvironment.getApplication();
        // Gives the installed package a known lastUpdateTime. updateContext compares it with the
        // value it saw before to set the upgrade flag.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 1000L;
    }

    /**
     * Collects the messages logged under the calvozo tag in order, one per native call with its
     * arguments.
     */
    private static List<String> nativeLog() {
        return ShadowLog.getLogsForTag("calvozo").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void updateContextHandsDirsAndUpgradeFlagToNative() {
        // The first call reports upgrade=true. The repeat with lastUpdateTime unchanged reports
        // false. After the time changes from 1000 to 2000, the next call reports true again, as
        // the log assertion below checks.
        assertTrue(LocalStorage.updateContext(app));
        assertTrue(LocalStorage.updateContext(app));
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).lastUpdateTime = 2000L;
        assertTrue(LocalStorage.updateContext(app));

        // With no external storage mounted, the private "storage" directory is chosen.
        String storage = LocalStorage.getStorageDir(app);
        assertEquals(app.getDir("storage", 0).getAbsolutePath(), storage);
        assertEquals(app.getCacheDir().getAbsolutePath(), LocalStorage.getCacheDir(app));
        assertFalse(LocalStorage.isUsingExternalStorage(app));
        // Every setDirs call passes the same three paths; only the upgrade flag differs between
        // the calls.
        String dirs = "setDirs data=" + app.getFilesDir().getAbsolutePath() + " cache=" + app.getCacheDir().getAbsolutePath() + " storage=" + storage;
        assertEquals(List.of(dirs + " upgrade=true", dirs + " upgrade=false", dirs + " upgrade=true"), nativeLog());
    }

    @Test
    public void externalStorageIsChosenWhenMountedAndKept() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String storage = LocalStorage.getStorageDir(app);
        assertEquals(app.getExternalFilesDir("storage").getAbsolutePath(), storage);
        assertTrue(LocalStorage.isUsingExternalStorage(app));
        // Removing external storage after the first choice does not move the directory: the path
        // chosen first comes back again.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(storage, LocalStorage.getStorageDir(app));
    }

    @Test
    public void sharedStorageSavesLoadsAndSkipsUnchangedData() {
        // A key that was never saved loads as null, not as an empty array.
        assertNull(LocalStorage.load_from_shared_storage("best"));
        LocalStorage.save_to_shared_storage("best", new byte[] { 1, 2, 3 });
        LocalStorage.save_to_shared_storage("best", new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, LocalStorage.load_from_shared_storage("best"));

        // Only the second, identical save is skipped, so exactly one skip message appears under
        // the Tango tag.
        long skipped = ShadowLog.getLogsForTag("Tango").stream()
                .filter(item -> item.msg.endsWith("not saving data, new version is the same")).count();
        assertEquals(1, skipped);
    }
}
