/*
 * Wraps the AppLovin interstitial SDK for rewarded video and forwards playback events to native
 * engine functions. init stores the activity and starts the SDK, and it must run before the other
 * static methods, which use that activity. showRewardedVideo opens a dialog only when an ad is
 * ready, with a new helper instance acting as both playback and display listener. Its callbacks
 * report start, full viewing and dismissal.
 */
package me.tango.roadriot;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinHelper implements AppLovinAdDisplayListener, AppLovinAdVideoPlaybackListener {
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
        AppLovinSdk.initializeSdk(activity);
    }

    public static boolean isRewardedVideoAvailable() {
        // Uses the activity stored by init.
        return AppLovinInterstitialAd.isAdReadyToDisplay(sActivity);
    }

    public static void showRewardedVideo() {
        if (isRewardedVideoAvailable()) {
            AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(sActivity), sActivity);

            // A new instance per dialog serves as listener, since the callbacks are instance
            // methods and the class keeps no instance state.
            AppLovinHelper listener = new AppLovinHelper();
            adDialog.setAdVideoPlaybackListener(listener);
            adDialog.setAdDisplayListener(listener);
            adDialog.show();
        }
    }

    protected static native void AKUOnStartedRewardedVideo();
    protected static native void AKUOnAdDismissed();
    protected static native void AKUOnFinishedRewardedVideo(boolean success);

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
        AKUOnStartedRewardedVideo();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // Success is the SDK's fullyWatched flag; percentViewed is not passed on.
        AKUOnFinishedRewardedVideo(fullyWatched);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Dismissal is reported separately from the end of playback.
        AKUOnAdDismissed();
    }
}
