/*
 * Finds a location by starting from the best last-known fix and improving it with live updates
 * from the enabled providers, then reports it to a listener. The constructor seeds m_location and
 * posts provider registration to the main looper. It schedules a timeout report and, in
 * single-update mode, removes updates one second after that timeout. Registration, update
 * callbacks and the timeout all run on the main thread, where they share m_location and the
 * callback flag. In single-update mode the listener is called once, on the first update or the
 * timeout, whichever comes first; otherwise it is called on each of these.
 */
package com.prisatro.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.prisatro.util.Log;

import java.util.Date;
import java.util.List;

public class LocationGetter implements LocationListener {
    /**
     * COARSE only removes the GPS provider from the list that is registered.
     */
    public enum Accuracy {
        COARSE,
        PRECISE
    }
    
    /**
     * The location passed may be null if no provider had a cached fix and no update arrived in
     * time.
     */
    public interface OnLocationGotListener {
        void onLocationGot(android.location.Location location);
    }
    
    private static final String TAG = "LocationGetter";
    
    LocationManager m_locationManager = null;
    OnLocationGotListener m_listener = null;
    /**
     * Stops later reports once set, but only in single-update mode.
     */
    private boolean m_isCallbackCalled = false;
    boolean m_singleUpdate = false;
    Handler m_mainHandler;  //for main thread operations
    Handler m_hForQuickResponse;
    Runnable m_runnableQuickResponse;

    /**
     * Best fix so far; only replaced through getBetterResult.
     */
    android.location.Location m_location = null;

    /**
     * Each shorter constructor defaults singleUpdate to true and/or gets the LocationManager from
     * the context.
     */
    public LocationGetter(
            Context context, final OnLocationGotListener listener, final int timeoutInMilliSec, Accuracy accuracy) {
        
        this(context, listener, timeoutInMilliSec, accuracy, true);
        
    }
    
    public LocationGetter(
            Context context, final OnLocationGotListener listener, final int timeoutInMilliSec, Accuracy accuracy, boolean singleUpdate) {
        
        this((LocationManager) context.getSystemService(Context.LOCATION_SERVICE),
                listener, timeoutInMilliSec, accuracy, singleUpdate);
        

    }
    
    public LocationGetter(
            LocationManager locationManager, final OnLocationGotListener listener, final int timeoutInMilliSec, Accuracy accuracy) {
        
        this(locationManager, listener, timeoutInMilliSec, accuracy, true);
        

    }

    public LocationGetter(
            LocationManager locationManager, final OnLocationGotListener listener, final int timeoutInMilliSec, Accuracy accuracy, boolean singleUpdate) {

        m_listener = listener;
        m_locationManager = locationManager;
        m_singleUpdate = singleUpdate;        
        // Seeding with a cached fix gives the timeout report something to deliver even if no
        // update arrives.
        m_location = getLastBestLocation(m_locationManager);

        final List<String> providers = m_locationManager.getProviders(true);
        // Only GPS is removed; network and other enabled providers stay.
        if (accuracy == Accuracy.COARSE) {
            providers.remove(LocationManager.GPS_PROVIDER);
        }

        m_mainHandler = new Handler(Looper.getMainLooper());
        // Registration runs on the main looper, so update callbacks arrive on the main thread
        // whichever thread built this object.
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (String provider : providers) {
                    Log.d(TAG, "requestLocationUpdates " + provider + "/" + m_locationManager.isProviderEnabled(provider));
                    if (m_singleUpdate) {
                        m_locationManager.requestLocationUpdates(provider, 0, 0, LocationGetter.this);
                    }
                    else {
                        // In continuous mode the listener is called before each provider is
                        // registered, so two enabled providers mean two immediate reports of the
                        // current best fix.
                        callBackIfNeeded(m_listener);
                        // In continuous mode the timeout doubles as the minimum interval between
                        // updates.
                        m_locationManager.requestLocationUpdates(provider, timeoutInMilliSec, 0, LocationGetter.this);
                    }
                }
            }
        });


        m_hForQuickResponse = new Handler(Looper.getMainLooper());
        m_runnableQuickResponse = new Runnable() {
                @Override
                public void run() {
                    callBackIfNeeded(m_listener);
                }
        };
        //always call back after the timeout, or at once if there is no provider
        m_hForQuickResponse.postDelayed(m_runnableQuickResponse, providers.isEmpty() ? 0 : timeoutInMilliSec);

        if (m_singleUpdate) {
            //stop the updates 1 second after the timeout
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     Log.d(TAG, "removeUpdates");
                     m_locationManager.removeUpdates(LocationGetter.this);
                 }
            }, providers.isEmpty() ? 1000 : timeoutInMilliSec + 1000);
        }        
        
    }
    
    //score of a location: the higher, the more recent and accurate it is
    private static float evaluateLocationResult(android.location.Location candidate) {
        // The score is minus the age in ms divided by 6000, minus the accuracy in metres. Example:
        // a fix 60 s old at 10 m scores -20 and beats a fresh fix at 25 m, which scores -25.
        // Future times count as age 0.
        long now = new Date().getTime();
        long diff = now - candidate.getTime();
        if (diff < 0) {
            diff = 0;
        }
        //Evaluation: 1m in Accuracy costs as much as 6000ms in diff(time)
        return (0 - ((float)diff) / 6000 - candidate.getAccuracy());
    }

    //This method is used to pick up better result between 2 android.location.location
    private static android.location.Location getBetterResult(android.location.Location location1, android.location.Location location2) {
        // A null side loses, and two nulls give null. Equal scores pick location2, because the
        // comparison is strict.
        if (location1 == null) {
            return location2;
        }
        else if (location2 == null) {
            return location1;
        }
        float s1 = evaluateLocationResult(location1);
        float s2 = evaluateLocationResult(location2);
         
        return (s1 > s2) ? location1 : location2;
    }

    public void onLocationChanged(android.location.Location location) {
        if (location == null) {
            Log.d(TAG, "onLocationChanged: Location Update is NULL!");
        } else {
            Log.d(TAG, "onLocationChanged: " + "Single Location Update Received from "
                    + location.getProvider() + " : " + location.getLatitude() + ","
                    + location.getLongitude());
            
            // m_location is never replaced by a worse fix, so the listener may get an earlier,
            // better reading.
            m_location = getBetterResult(m_location, location);
            Log.d(TAG, "onLocationChanged getBetterResult" + m_location.getTime() + " / "
                    + m_location.getAccuracy());

            callBackIfNeeded(m_listener);
            
            // In single-update mode the first update ends registration with every provider.
            if (m_singleUpdate) {
                m_locationManager.removeUpdates(this);
            }
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.d(TAG, "onStatusChanged");
    }

    public void onProviderEnabled(String provider) {
        Log.d(TAG, "onProviderEnabled");
    }

    public void onProviderDisabled(String provider) {
        Log.d(TAG, "onProviderDisabled");
    }
    
    /**
     * The flag is set even when the listener is null, so a later single-update report is still
     * suppressed.
     */
    private void callBackIfNeeded(OnLocationGotListener listener) {
        if (!m_isCallbackCalled || !m_singleUpdate) {
            if (listener != null) {
                listener.onLocationGot(m_location);
            }
            m_isCallbackCalled = true;
        }
    }
    
    public void cancel() {
        Log.d(TAG, "cancel");
        // Stops updates, a registration not yet run and the pending timeout report. The delayed
        // removal still runs later and repeats removeUpdates.
        m_locationManager.removeUpdates(this);
        m_mainHandler.removeCallbacksAndMessages(null);
        if (m_hForQuickResponse != null) {
            m_hForQuickResponse.removeCallbacks(m_runnableQuickResponse);
        }        
    }
    
    //* Get the last known location from all providers
    //* return best reading is as accurate as possible and as recent as possible
    public static android.location.Location getLastBestLocation(LocationManager locationManager) {
        // Asks every provider, enabled or not, and returns null when none has a cached fix.
        android.location.Location bestResult = null;
        List<String> matchingProviders = locationManager.getAllProviders();
        for (String provider: matchingProviders) {
            android.location.Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                bestResult = getBetterResult(bestResult, location);
            }
        }
        return bestResult;
    }

}
