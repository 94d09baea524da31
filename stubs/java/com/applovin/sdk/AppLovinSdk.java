// Stand-in for the AppLovin SDK: initializeSdk loads an ad, which an interstitial dialog shows.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinSdk {
    private static final AppLovinSdk sInstance = new AppLovinSdk();
    private boolean mAdLoaded = false;

    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk");
        sInstance.mAdLoaded = true;
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }

    public boolean hasAd() {
        return mAdLoaded;
    }

    /** Hands out an ad while one is loaded, or null; the next ad is loaded at once. */
    public AppLovinAd takeAd() {
        return mAdLoaded ? new AppLovinAd() { } : null;
    }
}
