package me.tango.roadriot;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * The single instance created in onCreate is the listener for both rewarded video and
 * interstitials. The static methods assume onCreate has already run.
 */
public class IronSourceHelper implements RewardedVideoListener, InterstitialListener {

    private static final String TAG = "IronSourceHelper";
    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    private static final String FALLBACK_USER_ID = "userId";
    private static IronSourceHelper Instance = null;
    static Activity currentActivity = null;
    /**
     * Retry delay for interstitial loads, in seconds. It grows from 20 to 40 to 60 to 90 across
     * load failures, then stays at 90. A successful load does not reset it.
     */
    static long AdRequestDelay = 20; // seconds
    public static boolean AlreadyRequestingInterstital = false;
    /**
     * Set by onRewardedVideoAdEnded and cleared by onRewardedVideoAdStarted.
     * onRewardedVideoAdClosed reads it to report an unfinished video as unrewarded.
     */
    private boolean RewardedVideoAdEnded = false;
    /**
     * Records whether the current interstitial actually showed, so the close callback can report
     * it. It is cleared after each close or failed show.
     */
    private boolean interstitialShowSucceeded = false;

    public static void onCreate(Activity activity) {

        Instance = new IronSourceHelper();
        currentActivity = activity;
        //validate integration
        IntegrationHelper.validateIntegration(currentActivity);

        //network connectivity status
        IronSource.shouldTrackNetworkState(currentActivity, true);

        // The advertiser id lookup may block, so it runs on a background thread. Initialisation
        // then continues on the main thread in onPostExecute.
        startIronSourceInitTask();
    }

    private static void startIronSourceInitTask() {

        // Fetch the advertiser id off the main thread, then init IronSource with it
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // currentActivity is read when the task runs, not when it was created.
                return IronSource.getAdvertiserId(currentActivity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // Initialize IronSource
                initIronSource(APP_KEY,
                        TextUtils.isEmpty(advertisingId) ? FALLBACK_USER_ID : advertisingId);
            }
        };

        task.execute();
    }


    /**
     * Runs only from onPostExecute, after onCreate has returned. Listeners are set before init so
     * that no early callback is lost.
     */
    private static void initIronSource(String appKey, String userId) {

        // Be sure to set the listeners before calling Init
        IronSource.setRewardedVideoListener(Instance);

        IronSource.setInterstitialListener(Instance);

        // set adaptersDebug to true to verify integration
        IronSource.setAdaptersDebug(false);

        // set the user id, then init the SDK
        IronSource.setUserId(userId);

        IronSource.init(currentActivity, appKey);
        Log.d(TAG, "IronSourceHelper: about to request Interstitial after 5 seconds");
        // Ask for the interstitial to be cached in advance
        Instance.RequestInterstitial();
    }


    public static void onResume(Activity activity) {
        IronSource.onResume(activity);
    }


    /**
     * Both availability checks also require currentActivity, which stays null until onCreate.
     */
    public static boolean isRewardedVideoAvailable() {
        Log.d(TAG, "IronSourceHelper: isRewardedVideoAvailable : " + (IronSource.isRewardedVideoAvailable() && currentActivity != null));
        return IronSource.isRewardedVideoAvailable() && currentActivity != null;
    }

    public static boolean isInterstitialAvailable() {
        Log.d(TAG, "IronSourceHelper: isInterstitialAvailable : " + (IronSource.isInterstitialReady() && currentActivity != null));
        return IronSource.isInterstitialReady() && currentActivity != null;
    }

    public static void showRewardedVideo() {
        if (isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo();
            Log.d(TAG, "IronSourceHelper: showRewardedVideo");
            // Native code is told the video started as soon as show is requested. A show that
            // fails afterwards finishes it unrewarded.
            AKUOnStartedRewardedVideo();

        }
    }

    public static void showInterstitial() {
        if (isInterstitialAvailable()) {
            IronSource.showInterstitial();
            Log.d(TAG, "IronSourceHelper: showRewardedVideo");
            // Notifies native code at request time. onInterstitialAdShowSucceeded notifies it
            // again once the SDK confirms the show.
            AKUOnInterstitialShown();
        }
    }

    /*
     * Rewarded Video listener
     * These events provides information about the rewarded video ad unit.
     */

    /**
     * Invoked when the RewardedVideo ad view has opened.
     * Your Activity will lose focus. Please avoid performing heavy
     * tasks till the video ad will be closed.
     */
    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(TAG, "onRewardedVideoAdOpened");
    }

    /**
     * Invoked when the RewardedVideo ad view is about to be closed.
     * Your activity will now regain its focus.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        Log.d(TAG, "onRewardedVideoAdClosed");
        // A video closed before onRewardedVideoAdEnded is reported as not rewarded. Completed
        // videos are reported through onRewardedVideoAdRewarded instead.
        if (!RewardedVideoAdEnded) {
            AKUOnFinishedRewardedVideo(false);
        }
    }

    /**
     * Invoked when there is a change in the ad availability status.
     *
     * @param available - value will change to true when rewarded videos are available.
     *                  You can then show the video by calling showRewardedVideo().
     *                  Value will change to false when no videos are available.
     */
    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d(TAG, "onRewardedVideoAvailabilityChanged " + available);
    }

    /**
     * Invoked when the video ad starts playing.
     */
    @Override
    public void onRewardedVideoAdStarted() {
        RewardedVideoAdEnded = false;
        Log.d(TAG, "onRewardedVideoAdStarted");
    }

    /**
     * Invoked when the video ad finishes playing.
     */
    @Override
    public void onRewardedVideoAdEnded() {
        Log.d(TAG, "onRewardedVideoAdEnded");
        RewardedVideoAdEnded = true;
    }

    /**
     * Invoked when the user completed the video and should be rewarded.
     * If using server-to-server callbacks you may ignore this events and wait for
     * the callback from the  ironSource server.
     *
     * @param placement - the Placement the user completed a video from.
     */
    @Override   //Handles incentivized user reward
    public void onRewardedVideoAdRewarded(Placement placement) {


        Log.d(TAG, "onRewardedVideoAdRewarded " + placement);
        //Native callback
        AKUOnFinishedRewardedVideo(true);
    }

    /**
     * Invoked when RewardedVideo call to show a rewarded video has failed
     * IronSourceError contains the reason for the failure.
     */
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error) {
        Log.d(TAG, "onRewardedVideoAdShowFailed " + error);
        AKUOnFinishedRewardedVideo(false);
    }

    /**
     * Invoked when the end user clicked on the RewardedVideo ad
     */
    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }


    @Override
    public void onInterstitialAdClicked() {
        Log.d(TAG, "onInterstitialAdClicked");

    }

    @Override
    public void onInterstitialAdReady() {
        Log.d(TAG, "onInterstitialAdReady");

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Log.d(TAG, "IronSourceHelper onInterstitialAdLoadFailed " + ironSourceError.getErrorMessage());
        AlreadyRequestingInterstital = false;
        // Retry loading after the current delay, which grows with each failure
        long scheduleDelay = AdRequestDelay * 1000;

        // Example: the first failure waits 20 s and moves the delay to 40. The fourth and later
        // failures each wait 90 s.
        if (AdRequestDelay == 20) AdRequestDelay = 40;
        else if (AdRequestDelay == 40) AdRequestDelay = 60;
        else if (AdRequestDelay == 60) AdRequestDelay = 90;


        // new Handler() binds to the calling thread's Looper, so this callback must arrive on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                RequestInterstitial();
            }
        }, scheduleDelay);

    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d(TAG, "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d(TAG, "onInterstitialAdClosed");
        // Reports the stored show result, then clears it and starts loading the next interstitial
        // so one is ready in advance.
        AKUOnInterstitialClosed(interstitialShowSucceeded);
        interstitialShowSucceeded = false;
        RequestInterstitial();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d(TAG, "onInterstitialAdShowSucceeded");
        interstitialShowSucceeded = true;
        AKUOnInterstitialShown();
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

        Log.d(TAG, "onInterstitialAdShowFailed " + ironSourceError);
        interstitialShowSucceeded = false;

        // A failed show is reported as a close with false, and the next interstitial is loaded.
        AKUOnInterstitialClosed(false);
        RequestInterstitial();
    }

    public void showRewardDialog(Placement placement) {

        Log.d(TAG, "IronSourceHelper Show Reward Dialog");
    }


    /**
     * Only starts a load. The outcome arrives through onInterstitialAdReady or
     * onInterstitialAdLoadFailed.
     */
    public void RequestInterstitial() {
        Log.d(TAG, "IronSourceHelper: RequestingInterstitial ");
        IronSource.loadInterstitial();
    }

    protected static native void AKUOnStartedRewardedVideo();

    protected static native void AKUOnFinishedRewardedVideo(boolean rewarded);

    protected static native void AKUOnInterstitialShown();

    protected static native void AKUOnInterstitialClosed(boolean showSucceeded);

    protected static native void AKUOnAdDismissed();
}
