package com.prisatro.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.prisatro.util.Log;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide singleton. It keeps at most one pending client, weakly held, and any number of
 * callbacks keyed by a suffix string. All of them share one provider request at a time, marked by
 * a non-zero mSessionId.
 */
public class LocationService {
    public interface LocationServiceClient {
        public void onGetLocationFailed(int status);

        /**
         * Get Location successfully. Caller of #getLocationWithClient can call this.getLastKnownLocation() in
         * onLocationGot to get location. Do not call #getLocationWithClient if location is still valid.
         */
        public void onLocationGot(Location location);

        /**
         * system location is turned off, hence getLocationWithClient will fail
         */
        public void onLocationOff();

        /**
         * high accuracy mode is not available, hence getLocationWithClient will fail.
         * return true if caller want to handle this condition, and do not proceed with getLocationWithClient.
         * return false if caller want to get a location with lower accuracy.
         */
        public boolean onHighAccuracyOff();

    }

    public interface LocationServiceCallback {
        /**
         * Get Location successfully. caller of #getLocationWithCallback can call this.getLastKnownLocation() to get location.
         * It's safe to call #getLocationWithCallback again
         */
        public void onLocationGot(Location location);
    }

    /**
     * Negative codes so they can be passed to onGetLocationFailed alongside provider status
     * values.
     */
    private static final int ERROR_TIME_OUT = -1;
    private static final int ERROR_CANCELED = -2;
    private static final int ERROR_NOT_INITIALIZED = -3;
    private static final long GET_LOCATION_TIME_OUT = 5000;

    // key used for retrieve/save last known location
    private static final String LAST_KNOW_LOCATION_KEY = LocationService.class.getCanonicalName() + ".lastKnown";

    private static LocationService sInstance = null;
    private static final String TAG ="LocationService";

    private Context mContext; // application context
    private LocationProviderImplAndroid mProvider;
    /**
     * Weak references, so a registration does not keep the caller alive; collected entries are
     * skipped at notification time.
     */
    private HashMap<String, WeakReference<LocationServiceCallback>> mCallbacksRef = new HashMap<String, WeakReference<LocationServiceCallback> >();
    private WeakReference<LocationServiceClient> mGetLocationClientRef = new WeakReference<LocationServiceClient>(null);
    private Location mLastLocation = new Location();
    private long mSessionId;
    private Handler mMainHandler;
    private Runnable mTimeoutRunnable;
    private boolean mLastLocationLoaded = false;

    private LocationProviderImplAndroid.LocationProviderCallback mProviderCallback = new LocationProviderImplAndroid.LocationProviderCallback() {
        @Override
        public void onGetLocationDone(Location location, long sessionId) {
            // A result from a timed-out or replaced request carries an old session id and is
            // dropped, so it cannot overwrite the cache or notify anyone.
            if (sessionId != mSessionId) {
                Log.i(TAG, "discard onGetLocationDone for "+ sessionId + " discard, current session " + mSessionId);
                return;
            }

            // Cancels the pending timeout and resets the session before anyone is notified, so a
            // request made from inside a callback starts a fresh provider call.
            clearRequest();

            if (location != null) {
                Log.v(TAG, "onGetLocationDone " + location);
                // A provider result replaces the cache unconditionally, unlike updateLastLocation.
                // A null result keeps the old cache, and clients are still handed it through
                // onLocationGot.
                mLastLocation = location;
                // persist as last known location
                mLastLocation.persistLocation(mContext, LAST_KNOW_LOCATION_KEY);
            }
            else {
                Log.v(TAG, "onGetLocationDone cannot get location!");
            }

            LocationServiceClient locationClient = mGetLocationClientRef.get();
            if (locationClient != null) { // get location in location service is requested
                locationClient.onLocationGot(mLastLocation);
                // Cleared after the call, so each client hears at most once per request.
                mGetLocationClientRef.clear();
            }

            // Callbacks have no failure path: they always get onLocationGot with whatever is
            // cached.
            notifyCallbacks();
        }

        // The failure path updates nothing. Only the client sees the status; callbacks still
        // receive the cached location.
        public void onGetLocationFailed(int status, long sessionId) {
            Log.i(TAG, "onGetLocationFailed for "+ sessionId);
            if (sessionId != mSessionId) {
                Log.i(TAG, "discard onGetLocationFailed current session " + mSessionId);
                return;
            }

            clearRequest();

            LocationServiceClient locationClient = mGetLocationClientRef.get();
            if (locationClient != null) { // get location in location service is requested
                locationClient.onGetLocationFailed(status);
                mGetLocationClientRef.clear();
            }

            notifyCallbacks();
        }
    };

    private LocationService() {

    }

    public static synchronized LocationService getInstance() {
        if (sInstance == null) {
            sInstance = new LocationService();
        }
        return sInstance;
    }

    /**
     * Keeps the application context so the singleton never holds an Activity. Until this runs,
     * requests report ERROR_NOT_INITIALIZED or the cached location.
     */
    public static synchronized void initialize(Context context) {
        LocationService instance = LocationService.getInstance();
        instance.mContext = context.getApplicationContext();
    }

    /**
     * Get last know location.
     * @return Location instance. Check {@link Location#isValid()} to see if location is valid.
     */
    public Location getLastKnownLocation() {

        // if the mLastLocation is valid, we already got location and cached it.
        // Just return it without checking provider for latest location.
        if (!mLastLocation.isValid()) {
            // only do the following if mLastLocation is not valid
            if (!mLastLocationLoaded && mContext!=null) {
                // Set before the read, so persisted storage is consulted at most once per process
                // even if it yields nothing.
                mLastLocationLoaded = true;
                Location localLocation = Location.retrieveLocation(mContext, LAST_KNOW_LOCATION_KEY);
                updateLastLocation(localLocation);
            }
            if (mContext!=null) {
                // try to get from provider if the above still returns invalid location
                initProvider();

                // While the cache stays invalid, every call asks the provider again.
                Location providerLastLocation = mProvider.getLastKnownLocation(mContext);
                updateLastLocation(providerLastLocation);
            }
        }
        return mLastLocation;
    }

    public boolean isLocationAccessEnabled() {
        final int mode = this.getSystemLocationMode();
        // Any mode other than OFF counts as enabled, including sensors-only and battery saving.
        final boolean result =  mode != Settings.Secure.LOCATION_MODE_OFF;
        return result;
    }

    /**
     * Get location with a client. Caller can get location whenever it wants.
     * @return Last known location. It might not be valid. Caller is recommended to check {@link Location#isValid()}.
     */
    public Location getLocationWithClient(WeakReference<LocationServiceClient> client, long ttl) {
        Location result = null;
        // make sure we try to retrieve the last known location first
        getLastKnownLocation();

        LocationServiceClient locationClient = client.get();
        if (mContext == null) {
            Log.e(TAG, "LocationService has not been initialized! call updateContext!");
            locationClient.onGetLocationFailed(ERROR_NOT_INITIALIZED);
            result = mLastLocation;
        }
        else {
            Log.i(TAG, "getLocationWithClient " + locationClient + " expireTime: " + ttl);

            LocationServiceClient oldLocationClient = mGetLocationClientRef.get();
            // Only one client can wait at a time. A different waiting client is failed with
            // ERROR_CANCELED; re-registering the same client is silent.
            if (oldLocationClient != null && oldLocationClient != locationClient) {
                Log.w(TAG, "old location client " + oldLocationClient + " is not cleaned! new client " + locationClient);
                oldLocationClient.onGetLocationFailed(ERROR_CANCELED);
            }

            mGetLocationClientRef.clear();

            // if the current known location is valid, use this
            if (!mLastLocation.isExpired(ttl)) {
                Log.v(TAG, "getLocationWithClient return last location " + mLastLocation);
                locationClient.onLocationGot(mLastLocation);
            }
            else {
                // need to fetch from provider
                // update the interal value, clear reference in provider callback when we get result
                mGetLocationClientRef = new WeakReference<LocationServiceClient>(locationClient);

                checkProviderMode();
            }
            result = mLastLocation;
        }
        return result;
    }

    public Location getLocationWithCallback(String suffixes, WeakReference<LocationServiceCallback> callback, long ttl) {
        Location result = null;
        // make sure we try to retrieve the last known location first
        getLastKnownLocation();
        LocationServiceCallback callbackLocal = callback.get();
        if (mContext == null) {
            Log.e(TAG, "LocationService has not been initialized! call updateContext!");
            callbackLocal.onLocationGot(mLastLocation);
            result = mLastLocation;
        }
        else {
            Log.v(TAG, "getLocationWithCallback " + suffixes + " expireTime: " + ttl);


            // if the current known location is valid, use this
            if (!mLastLocation.isExpired(ttl)) {
                Log.v(TAG, "getLocationWithCallback return last location " + mLastLocation);
                callbackLocal.onLocationGot(mLastLocation);
                synchronized (this) {
                    // Drops any earlier pending callback under this suffix, since this caller has
                    // just been answered.
                    mCallbacksRef.remove(suffixes);
                }
            }
            else {
                // need to fetch from provider
                // update the interal value, clear reference in provider callback when we get result
                synchronized (this) {
                    // A later callback under the same suffix replaces the earlier one, which is
                    // then never notified.
                    mCallbacksRef.put(suffixes, new WeakReference<LocationServiceCallback>(callbackLocal));
                }
                checkProviderMode();
            }
            result = mLastLocation;
        }
        return result;
    }

    /**
     * Keeps the newer valid fix. Null or invalid input is ignored, and on equal times the current
     * one wins.
     */
    private void updateLastLocation(Location newLocation)
    {
        if (newLocation != null && newLocation.isValid()) {
            if (!mLastLocation.isValid() || mLastLocation.getTime() < newLocation.getTime()) {
                mLastLocation = newLocation;
            }
        }

    }

    /**
     * Every path ends in a provider request or notifies the waiters, so nobody is left pending.
     */
    private synchronized void checkProviderMode() {

        int mode = this.getSystemLocationMode();

        LocationServiceClient locationClient = mGetLocationClientRef.get();
        switch (mode) {
        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
            doGetLocationInMainLoop();
            break;
        // With location off, no request is made. The client gets onLocationOff and callbacks get
        // the cached location.
        case Settings.Secure.LOCATION_MODE_OFF:
            if (locationClient != null) {
                locationClient.onLocationOff();
                mGetLocationClientRef.clear();
            }
            notifyCallbacks();
            break;
        case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
        // Unknown mode values fall here too. The client is asked about high accuracy only on API
        // 19 and later. If it returns true, the request is skipped and callbacks get the cache.
        default:
            final boolean supportHighAccuracyMode = supportHighAccuracyMode();
            if (supportHighAccuracyMode && locationClient != null && locationClient.onHighAccuracyOff()) {
                // the client handled the failure, no need to perform further work
                notifyCallbacks();
                mGetLocationClientRef.clear();
            }
            else {
                // if client has not handled it (e.g. either no client or client won't handle - always do the low accuracy mode)
                doGetLocationInMainLoop();
            }
        }
    }

    /**
     * The request runs on the main looper, and the session id is checked there. A call made while
     * a request is in flight only adds to the waiters.
     */
    private void doGetLocationInMainLoop() {
        if (mMainHandler == null) {
            mMainHandler =  new Handler(Looper.getMainLooper());
        }
        mMainHandler.post(new Runnable() {
            public void run() {
                Log.i(TAG, "doGetLocation");

                // only proceed if we doesn't have an ongoing request
                if (mSessionId == 0) {
                    // Current time in milliseconds, so the id is non-zero and differs between
                    // successive requests.
                    mSessionId = (new Date()).getTime();
                    initProvider();
                    mProvider.getCurrentLocation(mContext, mProviderCallback, mSessionId);
                    // Captured so a timeout outliving its request sees a newer or zero id and does
                    // nothing.
                    final long capSessionId = mSessionId;
                    mTimeoutRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.v(TAG, "location request " + capSessionId + " timeout!");
                            if (capSessionId != mSessionId) {
                                Log.v(TAG, "timeout not for current request, discard");
                                return;
                            }

                            if (mProvider != null) {
                                mProvider.cancel(capSessionId);
                                // The timeout is reported through the normal failure path with
                                // ERROR_TIME_OUT, so waiters are released the same way as for a
                                // provider failure.
                                mProviderCallback.onGetLocationFailed(ERROR_TIME_OUT, capSessionId);
                                clearRequest();
                            }
                        }
                    };
                    // The request gives up after 5000 ms.
                    mMainHandler.postDelayed(mTimeoutRunnable , GET_LOCATION_TIME_OUT);
                } else {
                    Log.i(TAG, "getting location in process");
                }
            }
        });
    }

    /**
     * Resetting the session to 0 is what allows the next doGetLocation to start a request.
     */
    private void clearRequest() {
        mProvider.reset();
        mSessionId = 0;

        if (mMainHandler != null) {
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            mTimeoutRunnable = null;
        }

    }


    private void initProvider() {
        Log.d(TAG, "initProvider");
        if (mProvider == null) {
            Log.e(TAG, "create provider");
            mProvider = new LocationProviderImplAndroid();
        }
    }

    private void notifyCallbacks() {
        HashMap<String, WeakReference<LocationServiceCallback> > copy;
        synchronized (this) {
            // Copy and clear under the lock, then call out without it. Callbacks registered during
            // notification wait for the next result.
            copy = new HashMap<String, WeakReference<LocationServiceCallback> >(mCallbacksRef);
            mCallbacksRef.clear();
        }

        for(Map.Entry<String, WeakReference<LocationServiceCallback> > entry : copy.entrySet()) {
            LocationServiceCallback callback = entry.getValue().get();
            if (callback != null) {
                Log.v(TAG, "notifyCallbacks  " + entry.getKey());
                callback.onLocationGot(mLastLocation);
            }
        }
    }

    private static boolean supportHighAccuracyMode() {
        // Location modes:
        // static final int LOCATION_MODE_SENSORS_ONLY - 1
        // static final int LOCATION_MODE_BATTERY_SAVING - 2
        // static final int LOCATION_MODE_HIGH_ACCURACY = 3;

        Log.v(TAG, "Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT );

        // Settings.Secure.LOCATION_MODE exists from API 19, so earlier releases are never asked
        // about high accuracy.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        } else {
            return false;
        }
    }

    private int getSystemLocationMode() {
        int locationMode;
        try {
            locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            // getInt can throw; fall back to the enabled providers
            Log.v(TAG, e.toString());
            locationMode = getSystemLocationModeFromProvider();
        }

        Log.v(TAG, "getSystemLocationMode " + locationMode );
        return locationMode;
    }

    /**
     * Derives a mode from the enabled providers, ignoring the passive one. GPS plus network gives
     * HIGH_ACCURACY, and GPS alone gives SENSORS_ONLY. Network alone or any other provider gives
     * BATTERY_SAVING, and none gives OFF.
     */
    private int getSystemLocationModeFromProvider() {
        int locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY ;

        boolean gpsAvailable = false;
        boolean wifiAvailable = false;
        boolean anyAvailable = false;

        LocationManager locationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        for (String provider: locationManager.getAllProviders()) {
            Log.v(TAG, "provider " + provider + " "+
                    locationManager.isProviderEnabled(provider));

            if (provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                continue;
            }

            boolean providerEnable = locationManager.isProviderEnabled(provider);
            if (providerEnable) {
                anyAvailable = true;
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    gpsAvailable = true;
                }
                if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                    wifiAvailable = true;
                }
            }
        }

        // gps without network counts as sensors only, any other enabled provider as battery saving
        if (gpsAvailable && wifiAvailable) {
            locationMode = Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        } else if (gpsAvailable) {
            locationMode = Settings.Secure.LOCATION_MODE_SENSORS_ONLY;
        } else if (anyAvailable) {
            locationMode = Settings.Secure.LOCATION_MODE_BATTERY_SAVING;
        } else {
            locationMode = Settings.Secure.LOCATION_MODE_OFF;
        }
        return locationMode;
    }
}
