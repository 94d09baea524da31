/*
 * Serves one location request at a time, tagged with a session id, for a callback inside this
 * package. getCurrentLocation stores the callback and session, seeds mLocation with the best
 * cached fix and registers for updates from every enabled provider. The first update reports the
 * better of the cached and new fixes, clears the callback and unregisters. With no enabled
 * provider it reports the cached fix at once. There is no timeout here: without an update no
 * report is made until cancel or reset clears the callback.
 */
package com.prisatro.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.prisatro.util.Log;

import java.util.Date;
import java.util.List;

class LocationProviderImplAndroid implements LocationListener {
    private static final String TAG = "LocationProviderImplAndroid";
    /**
     * Fetched from the first context passed in and reused afterwards.
     */
    private LocationManager mLocationManager;
    private android.location.Location mLocation;

    /**
     * Cleared after one report, so each request gets at most one onGetLocationDone.
     */
    private LocationProviderCallback mCallback;
    private long mSessionId;

    interface LocationProviderCallback {
        void onGetLocationDone(Location location, long sessionId);

        void onGetLocationFailed(int error, long sessionId);
    }

    /**
     * Returns a sentinel (invalid) Location rather than null when no provider has a cached fix.
     */
    Location getLastKnownLocation(Context context) {
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        mLocation = getLastBestLocation(mLocationManager);
        Location location = new Location();
        if (mLocation != null) {
            location = new Location(mLocation);
        }

        return location;
    }

    /**
     * A new call replaces any pending callback and session, so the earlier request is never
     * reported. The calling thread needs a Looper, since registration without one uses that
     * thread's looper.
     */
    void getCurrentLocation(Context context, LocationProviderCallback callback, long sessionId) {
        mCallback = callback;
        mSessionId = sessionId;

        if (mLocationManager == null) {
            mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        mLocation = getLastBestLocation(mLocationManager);
        List<String> providers = mLocationManager.getProviders(true);
        if (providers.isEmpty()) {
            Log.d(TAG, "No available location providers");
            // Reports at once with the cached fix, or with the invalid sentinel if there is none.
            callBackIfNeeded();
        } else {
            for (String provider : providers) {
                if (provider != null) {
                    Log.d(TAG, "requestLocationUpdates " + provider + "/" + mLocationManager.isProviderEnabled(provider));
                    mLocationManager.requestLocationUpdates(provider, 0, 0, LocationProviderImplAndroid.this);
                }
            }
        }
    }

    /**
     * Clearing the callback first means an update that is still queued reports nothing.
     */
    void reset() {
        mCallback = null;
        mSessionId = 0L;
        removeLocationUpdates();
    }

    /**
     * Ignores stale ids: with session 7 active, cancel(6) leaves the request running.
     */
    void cancel(long sessionId) {
        if (sessionId == mSessionId)
            reset();
    }

    private void removeLocationUpdates() {
        try {
            if (mLocationManager != null)
                mLocationManager.removeUpdates(LocationProviderImplAndroid.this);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "IllegalArgumentException while removeUpdates. " + e);
        }
    }

    /**
     * Same scoring as in LocationGetter. Example: a fix 30 s old at 5 m scores -10 and beats a fix
     * 6 s old at 20 m, which scores -21.
     */
    private static float evaluateLocationResult(android.location.Location candidate) {
        long now = new Date().getTime();
        long diff = now - candidate.getTime();
        if (diff < 0) {
            diff = 0;
        }
        // Evaluation: 1m in Accuracy costs as much as 6000ms in diff(time)
        return (0 - ((float) diff) / 6000 - candidate.getAccuracy());
    }

    /**
     * Equal scores return location2, because the comparison is strict.
     */
    private static android.location.Location getBetterResult(android.location.Location location1, android.location.Location location2) {
        if (location1 == null) {
            return location2;
        } else if (location2 == null) {
            return location1;
        }
        float s1 = evaluateLocationResult(location1);
        float s2 = evaluateLocationResult(location2);

        return (s1 > s2) ? location1 : location2;
    }

    /**
     * Includes disabled providers; returns null when none has a cached fix.
     */
    private static android.location.Location getLastBestLocation(LocationManager locationManager) {
        android.location.Location bestResult = null;
        List<String> matchingProviders = locationManager.getAllProviders();
        for (String provider : matchingProviders) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                bestResult = getBetterResult(bestResult, location);
            }
        }

        return bestResult;
    }

    @Override
    public void onLocationChanged(final android.location.Location location) {
        if (location == null) {
            Log.d(TAG, "onLocationChanged: Location Update is NULL!");
        } else {
            Log.d(TAG, "onLocationChanged: " + "Single Location Update Received from " + location.getProvider() + " : " + location.getLatitude() + "," + location.getLongitude());

            // mLocation keeps the better of the cached and new fixes, so a stale but accurate
            // cached fix can win.
            mLocation = getBetterResult(mLocation, location);
            Log.d(TAG, "onLocationChanged getBetterResult" + mLocation.getTime() + " / " + mLocation.getAccuracy());

            callBackIfNeeded();
            // Runs even after cancel or reset, when callBackIfNeeded had nothing to report.
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled");
    }

    private void callBackIfNeeded() {
        if (mCallback != null) {
            Location location;
            if (mLocation != null) {
                // Each report gets a fresh wrapper copied from mLocation.
                location = new Location(mLocation);
            } else {
                location = new Location();
            }
            mCallback.onGetLocationDone(location, mSessionId);

            mCallback = null;
        }
    }
}
