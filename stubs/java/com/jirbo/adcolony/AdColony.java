// Stand-in for the AdColony SDK. configure loads one ad per zone, announced to the availability
// listeners from the main looper; a shown ad is replaced by the next one the same way.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
    private static final String TAG = "AdColony";
    /** The reward of a completed view, as a zone's settings give it. */
    static final int REWARD_AMOUNT = 10;
    private static final Set<String> sLoadedZones = new HashSet<String>();
    private static final List<AdColonyV4VCListener> sV4VCListeners = new ArrayList<AdColonyV4VCListener>();
    private static final List<AdColonyAdAvailabilityListener> sAvailabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        Log.i(TAG, "configure " + clientOptions + " " + appId);
        for (String zoneId : zoneIds) {
            loadAd(zoneId);
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        sV4VCListeners.add(listener);
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        sAvailabilityListeners.add(listener);
    }

    public static void pause() {
        Log.i(TAG, "pause");
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume");
    }

    static boolean takeAd(String zoneId) {
        if (!sLoadedZones.remove(zoneId)) {
            return false;
        }
        notifyAvailability(false, zoneId);
        loadAd(zoneId);
        return true;
    }

    static void reward(AdColonyV4VCReward reward) {
        for (AdColonyV4VCListener listener : sV4VCListeners) {
            listener.onAdColonyV4VCReward(reward);
        }
    }

    private static void loadAd(final String zoneId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                sLoadedZones.add(zoneId);
                notifyAvailability(true, zoneId);
            }
        });
    }

    private static void notifyAvailability(boolean available, String zoneId) {
        for (AdColonyAdAvailabilityListener listener : sAvailabilityListeners) {
            listener.onAdColonyAdAvailabilityChange(available, zoneId);
        }
    }
}
