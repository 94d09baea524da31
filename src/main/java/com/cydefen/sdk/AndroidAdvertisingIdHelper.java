/*
 * Looks up the Google Play Services advertising ID through reflection, so this class still loads
 * and runs when that library is absent. asyncGetAdvertisingInfo resolves the client class and its
 * Info methods on the caller's thread, then queries on a new background thread and writes into the
 * one shared AdInfo. getAndroidAdvertisingID only reads that stored string. It stays
 * ADVERTISING_ID_NOT_READY until the worker finishes. It then holds the real ID,
 * ADVERTISING_ID_LIMITED if the user limits ad tracking, or ADVERTISING_ID_NOT_AVAILABLE if lookup
 * or the call failed. Callers start the query first and read the result later.
 */
package com.cydefen.sdk;

import android.content.Context;
import android.util.Log;

import com.prisatro.adutil.IAdvertisingHelper;

import java.lang.reflect.Method;

/**
 * Update the advertising Id, callback from AndroidAdvertisingIdClient.getAdvertisingIdInfo()
 */
public class AndroidAdvertisingIdHelper implements IAdvertisingHelper {

    private static final String TAG = "AndroidAdvertisingIdHelper";

    /*
     * All possible values of the callback need to be handled
     */
    private static final String ADVERTISING_ID_LIMITED = "ADVERTISING_ID_LIMITED";

    private static final String ADVERTISING_ID_NOT_READY = "ADVERTISING_ID_NOT_READY";
    private static final String ADVERTISING_ID_NOT_AVAILABLE = "ADVERTISING_ID_NOT_AVAILABLE";

    /**
     * Eagerly created singleton; with the private constructor, getInstance is the only way to
     * reach it, so every caller shares one AdInfo.
     */
    private static final AndroidAdvertisingIdHelper mHelper = new AndroidAdvertisingIdHelper();
    private final AdInfo mInfo = new AdInfo();

    private AndroidAdvertisingIdHelper() {
    }

    public static AndroidAdvertisingIdHelper getInstance() {
        return mHelper;
    }

    /**
     * wrapper api, async get android advertising info
     */
    public void asyncGetAdvertisingInfo(final Context context) {
        Class AdClientClass = null;
        Class AdClientInfoClass = null;
        Method mtdGetAdvertisingIdInfo = null;
        Method mtdIsLimitAdTrackingEnabled = null;
        Method mtdGetId = null;

        try {
            // Either lookup throws if Play Services is missing; the catch then stores
            // NOT_AVAILABLE and returns without starting a thread.
            AdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdClientInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

            mtdGetAdvertisingIdInfo = AdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            mtdGetId = AdClientInfoClass.getMethod("getId");
            mtdIsLimitAdTrackingEnabled = AdClientInfoClass.getMethod("isLimitAdTrackingEnabled");
        } catch (Exception e) {
            Log.e(TAG, "Google Play Service is not setup properly");
            mInfo.mAndroidAdvertisingID = ADVERTISING_ID_NOT_AVAILABLE;
            e.printStackTrace();
            return;
        }

        // Copied into final locals so the anonymous Runnable below can capture them.
        final Method finalMtdGetAdvertisingIdInfo = mtdGetAdvertisingIdInfo;
        final Method finalMtdIsLimitAdTrackingEnabled = mtdIsLimitAdTrackingEnabled;
        final Method finalMtdGetId = mtdGetId;
        final Class finalAdClientInfoClass = AdClientInfoClass;

        // The query runs off the calling thread because the Play Services call blocks and is
        // rejected on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Object adInfo = finalMtdGetAdvertisingIdInfo.invoke(null, context);
                    // A null result would fail when unboxed into the boolean field; the catch then
                    // turns that into NOT_AVAILABLE.
                    mInfo.mIsLimitAdTrackingEnabled = (Boolean) finalMtdIsLimitAdTrackingEnabled.invoke(finalAdClientInfoClass.cast(adInfo));
                    // When tracking is limited, getId is never called and the sentinel is stored
                    // instead of a real ID.
                    if (mInfo.mIsLimitAdTrackingEnabled) {
                        mInfo.mAndroidAdvertisingID = ADVERTISING_ID_LIMITED;
                    } else {
                        mInfo.mAndroidAdvertisingID = (String) finalMtdGetId.invoke(finalAdClientInfoClass.cast(adInfo));
                    }
                } catch (Exception e) {
                    mInfo.mAndroidAdvertisingID = ADVERTISING_ID_NOT_AVAILABLE;
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * getter api, get android advertising from local info
     */
    @Override
    public String getAndroidAdvertisingID() {
        return mInfo.mAndroidAdvertisingID;
    }


    private class AdInfo {

        /**
         * Volatile so the worker thread's write is seen by threads calling
         * getAndroidAdvertisingID; the limit flag is read only inside the worker.
         */
        volatile String mAndroidAdvertisingID = ADVERTISING_ID_NOT_READY;
        boolean mIsLimitAdTrackingEnabled = true;
    }
}
