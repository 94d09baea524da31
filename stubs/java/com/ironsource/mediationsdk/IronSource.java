// Stand-in for the ironSource mediation SDK. init makes a rewarded video available; a load makes
// an interstitial ready, or fails while the device has no connected network; a show plays the ad
// through its listener events from the main looper, or fails at once when none is available.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static final String TAG = "IronSource";
    private static Activity sActivity;
    private static RewardedVideoListener sRewardedVideoListener;
    private static InterstitialListener sInterstitialListener;
    private static boolean sRewardedVideoAvailable = false;
    private static boolean sInterstitialReady = false;

    public static void shouldTrackNetworkState(Context context, boolean track) {
        Log.i(TAG, "shouldTrackNetworkState " + track);
    }

    public static String getAdvertiserId(Context context) {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setAdaptersDebug(boolean debug) {
        Log.i(TAG, "setAdaptersDebug " + debug);
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void init(Activity activity, String appKey) {
        Log.i(TAG, "init " + appKey);
        sActivity = activity;
        setRewardedVideoAvailable(true);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void showRewardedVideo() {
        if (!sRewardedVideoAvailable) {
            sRewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        setRewardedVideoAvailable(false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                sRewardedVideoListener.onRewardedVideoAdOpened();
                sRewardedVideoListener.onRewardedVideoAdStarted();
                sRewardedVideoListener.onRewardedVideoAdEnded();
                sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
                sRewardedVideoListener.onRewardedVideoAdClosed();
                setRewardedVideoAvailable(true);
            }
        });
    }

    public static void loadInterstitial() {
        NetworkInfo network = (sActivity == null) ? null
                : ((ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(520, "No internet connection"));
            return;
        }
        sInterstitialReady = true;
        sInterstitialListener.onInterstitialAdReady();
    }

    public static void showInterstitial() {
        if (!sInterstitialReady) {
            sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        sInterstitialReady = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                sInterstitialListener.onInterstitialAdOpened();
                sInterstitialListener.onInterstitialAdShowSucceeded();
                sInterstitialListener.onInterstitialAdClosed();
            }
        });
    }

    private static void setRewardedVideoAvailable(boolean available) {
        sRewardedVideoAvailable = available;
        sRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }
}
