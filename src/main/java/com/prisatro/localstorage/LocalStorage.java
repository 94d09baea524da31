/*
 * Works out where the app keeps its private data, cache and storage files, passes those paths to
 * native code, and reads and writes files in a shared public folder. updateContext stores the
 * package's last update time to detect an upgrade, then resolves the cache and storage
 * directories. It hands all three paths to setDirs and finally calls registerKiller. getStorageDir
 * makes its choice once and saves the path and storage type in preferences, and registerKiller and
 * isUsingExternalStorage read that type back. The shared-storage load and save both run under one
 * lock, and save reads the current file first so that it can skip writing identical bytes.
 */
package com.prisatro.localstorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.prisatro.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class LocalStorage {
    private static final String TAG = "tango.localstorage";
    private static final String PREFERENCE_FILE_NAME = "LocalStorage";
    private static final String PREF_APP_VERSION = "app_version";
    private static final String PREF_STORAGE_DIR = "storage_dir";
    private static final String PREF_STORAGE_TYPE = "storage_type";
    private static final String STORAGE_TYPE_INTERNAL = "internal";
    private static final String STORAGE_TYPE_EXTERNAL = "external";
    private static final String TANGO_DIR = "Tango";
    /**
     * Holds the receiver made by the latest registerKiller call; each call that registers one
     * replaces this reference.
     */
    private static BroadcastReceiver mExternalStorageReceiver;
    /**
     * Held by both public shared-storage methods, so the compare-then-write in
     * save_to_shared_storage cannot interleave with another load or save from this class.
     */
    private static final Object sSharedDataLock = new Object(); // lock for synchronizing data acess

    public static boolean updateContext(Context context) {
        // Stays -1 if the package lookup fails, and -1 is then what gets stored and compared.
        long appVersion = -1;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appVersion = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        // A missing key reads as 0, so the first launch counts as an upgrade whenever
        // lastUpdateTime is non-zero.
        long prevAppVersion = sharedPreferences.getLong(PREF_APP_VERSION, 0);
        // commit writes synchronously, so the new value is on disk before the native side is told
        // about the upgrade.
        sharedPreferences.edit().putLong(PREF_APP_VERSION, appVersion).commit();
        // True whenever the stored time differs, e.g. prev 0 on a fresh install, or an older
        // update time after the package is replaced.
        boolean isUpgrade = (appVersion != prevAppVersion);

        boolean result = true;
        // With no files directory nothing reaches native code, no receiver is registered and false
        // is returned.
        if (context.getFilesDir() != null) {
            String sandbox = context.getFilesDir().getAbsolutePath();
            String cacheDir = getCacheDir(context);
            // Must run before registerKiller, because on first use it is what writes the storage
            // type that registerKiller reads.
            String storageDir = getStorageDir(context);
            Log.v("Tango", "Storage:" + storageDir);

            // The last argument tells native code whether this launch follows an install or
            // update.
            setDirs(sandbox, cacheDir, storageDir, isUpgrade);

            registerKiller(context);
        } else {
            result = false;
        }

        return result;
    }

    /**
     * The first successful call fixes the directory in preferences. Later calls return that same
     * path even if external storage has since been unmounted, and only recreate the folder if it
     * is gone.
     */
    public static String getStorageDir(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        String storageDir = sharedPreferences.getString(PREF_STORAGE_DIR, null);
        if (storageDir == null) {
            boolean useExternalStorage = false;
            // External storage is considered only while mounted; otherwise the code falls through
            // to the internal directory below.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // On API 8 and later the platform app-specific external folder is used; an
                // exception is logged and treated like a null result.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    File file = null;
                    try {
                        file = context.getExternalFilesDir("storage");
                    } catch (Exception e) {
                        Log.w("Tango", "Error when getExternalFilesDir " + e);
                    }
                    if (file != null) {
                        storageDir = file.getAbsolutePath();
                        useExternalStorage = true;
                    }
                } else {
                    // Older releases get a fixed path under /sdcard built from the package name,
                    // created here if absent.
                    File f = new File(getStorageDirOnLowLevelPhone(context));
                    if (!(f.exists()))
                        f.mkdirs();
                    if (f.isDirectory() && f.exists()) {
                        storageDir = f.getAbsolutePath();
                        useExternalStorage = true;
                    }
                }
            }
            // Fallback when external storage is unmounted or unusable: a private internal
            // directory that getDir creates if needed.
            if (storageDir == null) {
                storageDir = context.getDir("storage", Context.MODE_PRIVATE).getAbsolutePath();
                useExternalStorage = false;
            }
            String storageType = null;
            if (useExternalStorage)
                storageType = STORAGE_TYPE_EXTERNAL;
            else
                storageType = STORAGE_TYPE_INTERNAL;
            // The type saved with the path is what registerKiller and isUsingExternalStorage later
            // read.
            sharedPreferences.edit().putString(PREF_STORAGE_DIR, storageDir)
                .putString(PREF_STORAGE_TYPE, storageType).commit();
        } else {
            // The mkdirs result is not checked; the cached path is returned regardless.
            File f = new File(storageDir);
            if (!(f.exists()))
                f.mkdirs();
        }
        return storageDir;
    }
    
    private static String getStorageDirOnLowLevelPhone(Context context) {
        
        // Shared by getStorageDir and getCacheDir; getCacheDir appends "/appdata/", and
        // java.io.File collapses the doubled separator.
        return "/sdcard/Android/data/" + context.getPackageName() + "/files/storage/";
                
    }
    
    /**
     * Not cached: the choice is made again on every call.
     */
    public static String getCacheDir(Context context) {
        // Starts empty so that any branch that fails to set a path leads to the internal fallback
        // below.
        String cacheDir = new String();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                File file = null;
                try {
                    file = context.getExternalCacheDir();
                } catch (Exception e) {
                    Log.w("Tango", "Error when getExternalCacheDir " + e);
                }
                if (file != null) {
                    cacheDir = file.getAbsolutePath();
                }
            } else {
                String cacheDirName;
                File f;
                cacheDirName = getStorageDirOnLowLevelPhone(context) + "/appdata/";
                f = new File(cacheDirName);

                if (!f.exists())
                    f.mkdirs();
                
                if (f.isDirectory() && f.exists()) {
                    cacheDir = f.getAbsolutePath();
                }
            }
        }
        // Covers an unmounted card, a null or failed getExternalCacheDir, and a legacy folder that
        // could not be created.
        if (cacheDir == null || cacheDir.equals("")) {
            cacheDir = context.getCacheDir().getAbsolutePath();
        }
        return cacheDir;
    }

    /**
     * Does nothing unless the saved storage type is external. It records the mount state at
     * registration and kills the process when a media broadcast for a path containing the storage
     * directory shows a different mount state.
     */
    private static void registerKiller(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        String storageType = sharedPreferences.getString(PREF_STORAGE_TYPE, null);
        if (STORAGE_TYPE_EXTERNAL.equals(storageType)) {
            final boolean mountedOnStartup = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            final String storageDir = sharedPreferences.getString(PREF_STORAGE_DIR, null);
                mExternalStorageReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                            final boolean mountedCurrently = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                            Uri data = intent.getData();
                            String dataPath = (data != null) ? data.getPath() : null;
                            // Example: storage /mnt/sdcard/Android/data/pkg/files/storage,
                            // broadcast path /mnt/sdcard, mounted at start but not now, so
                            // startsWith holds, the states differ and the process is killed.
                            if ((dataPath != null) && storageDir.startsWith(dataPath)) {
                                if (mountedCurrently != mountedOnStartup) {
                                    Log.d("Tango", "External storage status changed, killing ourselfs.");
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }
                    }
                };
    
                IntentFilter filter = new IntentFilter();
                // Media broadcasts carry a file: URI, and an IntentFilter with no data scheme does
                // not match intents that have data.
                filter.addDataScheme("file");
                filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                filter.addAction(Intent.ACTION_MEDIA_REMOVED);
                filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                context.registerReceiver(mExternalStorageReceiver, filter);
        }
    }

    /**
     * Reads only the saved type, so it returns false until getStorageDir has stored one.
     */
    public static boolean isUsingExternalStorage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        String storageType = sharedPreferences.getString(PREF_STORAGE_TYPE, null);
        return STORAGE_TYPE_EXTERNAL.equals(storageType);

    }

    // N.B.: native
    private static native void setDirs(String dataDir, String cacheDir, String storageDir, boolean flag);
    
    ///////////////////////////////////////////////////
    // Shared storage methods 
    ///////////////////////////////////////////////////
    
    private static File getSharedDirectory() {
        // Resolves to a Tango folder inside the public DCIM directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), TANGO_DIR);
    }
    
    /**
     * The caller must hold sSharedDataLock. Returns null for a missing directory, a missing or
     * empty file (length 0), a size of Integer.MAX_VALUE or more, an IOException, or a read count
     * that differs from the file length.
     */
    private static byte[] load_from_shared_storage_unlock(String fileName) {
        byte[] data = null;
        File f = getSharedDirectory();
        Log.d(TAG, f.toString());
        if (!f.exists()) {
            Log.d(TAG, "shared directory not exist");
            return null;
        }
        f = new File(f.getPath() + File.separator + fileName);
        Log.i(TAG, "LocalStorage::load_from_shared_storage_unlock: read file " + fileName + " file length " + f.length());
        long Len = f.length();
        int readLength = 0;
        if (Len > 0 && Len < Integer.MAX_VALUE) {
            data = new byte[(int) Len];
            BufferedInputStream buf = null;
            try {
                FileInputStream in = new FileInputStream(f);
                buf = new BufferedInputStream(in);
                // A single read call; its count is compared with the file length below.
                readLength = buf.read(data, 0, (int) Len);
            } catch (IOException e1) {
                e1.printStackTrace();
                data = null;
            } finally {
                if (buf != null) // always attempt to close the file
                {
                    try {
                        buf.close();
                    } catch (Throwable ignore) { // don't let close exception
                                                 // kill real exception in
                                                 // progress
                    }
                }
            }
            // After an IOException readLength is still 0, so a non-empty file also takes this
            // branch; data is already null.
            if (readLength != Len) {
                Log.e(TAG, "Unable to read from file. Expected: " + Len + ", read " + readLength);
                data = null;
            }
        }
        return data;
    }
    
    /**
     * Returns null in the same cases as the unlocked read.
     */
    public static byte[] load_from_shared_storage(String fileName) {
        synchronized (sSharedDataLock) {
            return load_from_shared_storage_unlock(fileName);
        }
    }

    public static void save_to_shared_storage(String fileName, byte[] buf) {
        // buf must be non-null because its length is read here.
        Log.i(TAG, "LocalStorage::save_to_shared_storage: " + fileName + " data length " + buf.length);
        try {
            synchronized (sSharedDataLock) {

                // A missing file loads as null, and Arrays.equals(null, buf) is false for a
                // non-null buf, so the file is written. An empty buf is also rewritten each time,
                // since an empty file loads as null.
                byte[] previous_data = load_from_shared_storage_unlock(fileName);
                if (Arrays.equals(previous_data, buf)) {
                    Log.i(TAG, "LocalStorage::save_to_shared_storage: not saving data, new version is the same");
                    return;
                }

                File dir = getSharedDirectory();
                File f = dir;
                
                Log.d(TAG, f.toString());
                
                // If the folder cannot be created the method returns without writing or logging an
                // error.
                if (!f.exists() && !f.mkdirs()) {
                    Log.d(TAG, "failed creating shared directory");
                    return;
                }
    
                f = new File(f.getPath() + File.separator + fileName);
    
                Log.i(TAG, "LocalStorage::save_to_shared_storage: write file " + fileName + " to directory " + dir.getPath());
                // FileOutputStream truncates an existing file. An IOException from opening,
                // writing or closing reaches the outer catch, and the lock is released on leaving
                // the synchronized block.
                BufferedOutputStream buffered_output = new BufferedOutputStream(new FileOutputStream(f));
                try {
                    buffered_output.write(buf, 0, buf.length);
                } finally {
                    buffered_output.close();
                }
            }
        } catch (IOException ioe) {
            Log.e(TAG, "Unable to write to file");
            ioe.printStackTrace();
        }
    }    
}
