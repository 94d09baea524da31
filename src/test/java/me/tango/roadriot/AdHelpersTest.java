/*
 * Tests the ad and analytics helpers AdColonyHelper, AdjustHelper, AppLovinHelper,
 * ChartBoostHelper, FbHelper and IronSourceHelper against SDK classes that log what they are asked
 * to do. Each test starts an Activity and loads the moai library, which logs every engine callback
 * under the moai tag. The asserted log order therefore shows which callbacks each helper raises
 * and in what sequence. IronSource tests go through startIronSource, which waits for
 * initialization to finish and then fetches the helper's static instance so its listener methods
 * can be called directly.
 */
package me.tango.roadriot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.prisatro.util.LoadLibraries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdHelpersTest {
    private ActivityController<Activity> host;
    private Activity activity;

    @Before
    public void hostEngine() {
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        // The moai library records each engine callback under its tag, and every ad test asserts
        // on that log.
        assertTrue(LoadLibraries.loadSharedLibraries("moai"));
    }

    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void adColonyPlaysRewardedVideoOnceLoaded() {
        // Showing before any video has loaded finishes unrewarded at once. After idling lets the
        // load complete, the second show starts the video, rewards 10 and finishes rewarded.
        AdColonyHelper.init(activity);
        AdColonyHelper.onResume(activity);
        assertFalse(AdColonyHelper.isRewardedVideoAvailable());
        AdColonyHelper.showRewardedVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdColonyHelper.isRewardedVideoAvailable());
        AdColonyHelper.showRewardedVideo();
        AdColonyHelper.onPause(activity);

        assertEquals(List.of("AKUOnFinishedRewardedVideo(false)", "AKUOnStartedRewardedVideo()",
                "AKUOnRewardRewardedVideo(10)", "AKUOnFinishedRewardedVideo(true)"), log("moai"));
    }

    @Test
    public void adColonyFailedRewardReachesNoEngineCallback() {
        // A reward marked unsuccessful produces no engine callback at all.
        AdColonyHelper.mV4VCListener.onAdColonyV4VCReward(new AdColonyV4VCReward(false, 10));

        assertEquals(List.of(), log("moai"));
    }

    @Test
    public void adjustTracksEventsRevenueAndActivitySessions() {
        AdjustHelper.onCreate(activity.getApplication(), "TOKEN");
        // Parameters come as key, value pairs: "orphan" has no value and is dropped, giving
        // {track=desert}. A null array gives {}, and revenue is logged in USD.
        AdjustHelper.trackEvent("win", new String[] { "track", "desert", "orphan" });
        AdjustHelper.trackRevenue(1.5, "buy", null);
        // The activity's pause and resume appear in the Adjust log without any AdjustHelper call
        // here.
        host.pause().resume();
        // setEnabled(0) is logged as false.
        AdjustHelper.setEnabled(0);

        assertEquals(List.of("onCreate TOKEN (production)", "trackEvent win {track=desert}",
                "trackEvent buy {} revenue=1.5 USD", "onPause", "onResume", "setEnabled false"), log("Adjust"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void adjustRejectsNullEventToken() {
        AdjustHelper.trackEvent(null, null);
    }

    @Test
    public void appLovinPlaysRewardedVideo() {
        AppLovinHelper.init(activity);
        assertTrue(AppLovinHelper.isRewardedVideoAvailable());
        AppLovinHelper.showRewardedVideo();

        assertEquals(List.of("AKUOnStartedRewardedVideo()", "AKUOnFinishedRewardedVideo(true)", "AKUOnAdDismissed()"), log("moai"));
    }

    @Test
    public void chartboostCachesAndShowsAtDefaultLocationForNull() {
        Chartboost.setDelegate(ChartBoostHelper.mChartboostDelegate);
        // A show before anything is cached fails to load at "Default" with error 6. A null
        // location name becomes "Default" for both interstitials and rewarded videos.
        ChartBoostHelper.showInterstitial(null);
        ChartBoostHelper.cacheInterstitial(null);
        assertTrue(ChartBoostHelper.hasInterstitial("Default"));
        ChartBoostHelper.showInterstitial("Default");
        ChartBoostHelper.cacheRewardedVideo("Shop");
        assertTrue(ChartBoostHelper.hasRewardedVideo("Shop"));
        // The cached rewarded video runs display, complete with reward 10, dismiss and close, in
        // that order.
        ChartBoostHelper.showRewardedVideo("Shop");
        ChartBoostHelper.showRewardedVideo(null);

        assertEquals(List.of("AKUOnFailToLoadInterstitial(Default, 6)", "AKUOnCacheInterstitial(Default)",
                "AKUOnDisplayInterstitial(Default)", "AKUOnDismissInterstitial(Default)", "AKUOnCloseInterstitial(Default)",
                "AKUOnCacheRewardedVideo(Shop)", "AKUOnDisplayRewardedVideo(Shop)", "AKUOnCompleteRewardedVideo(Shop, 10)",
                "AKUOnDismissRewardedVideo(Shop)", "AKUOnCloseRewardedVideo(Shop)", "AKUOnFailToLoadRewardedVideo(Default, 6)"), log("moai"));
    }

    @Test
    public void chartboostErrorMapsFollowCaseOrder() {
        CBError.CBImpressionError[] impressionErrors = CBError.CBImpressionError.values();
        for (int i = 0; i < impressionErrors.length; i++) {
            // Each error value must map to its enum ordinal, so reordering either enum or the
            // mapping's cases breaks the test. URI_INVALID maps to 3.
            assertEquals(i, ChartBoostHelper.mapImpressionError(impressionErrors[i]));
        }
        CBError.CBClickError[] clickErrors = CBError.CBClickError.values();
        for (int i = 0; i < clickErrors.length; i++) {
            assertEquals(i, ChartBoostHelper.mapClickError(clickErrors[i]));
        }
        ChartBoostHelper.mChartboostDelegate.didFailToRecordClick("Default", CBError.CBClickError.URI_INVALID);
        assertEquals(List.of("AKUOnFailToRecordClick(Default, 3)"), log("moai"));
    }

    @Test
    public void facebookLogsPurchaseInUsd() {
        FbHelper.init(activity);
        // Passing EUR still yields a log entry of 250.0 USD.
        FbHelper.logPurchase(250, "EUR");

        assertEquals(List.of("logPurchase 250.0 USD"), log("AppEventsLogger"));
    }

    /**
     * Initialization finishes asynchronously, so this polls up to 250 times at 20 ms (about five
     * seconds) for the init log line, idling the main looper each time. It then reads the private
     * static Instance by reflection.
     */
    private IronSourceHelper startIronSource() throws Exception {
        IronSourceHelper.onCreate(activity);
        for (int i = 0; i < 250 && !log("IronSource").contains("init YOUR_IRONSOURCE_APP_KEY"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Field instance = IronSourceHelper.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        return (IronSourceHelper) instance.get(null);
    }

    @Test
    public void ironSourceInitsAsyncAndShowsAds() throws Exception {
        startIronSource();
        IronSourceHelper.onResume(activity);
        assertTrue(IronSourceHelper.isRewardedVideoAvailable());
        IronSourceHelper.showRewardedVideo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IronSourceHelper.isInterstitialAvailable());
        // One showInterstitial logs the shown callback twice before the close, and a new
        // interstitial is available afterwards.
        IronSourceHelper.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("AKUOnStartedRewardedVideo()", "AKUOnFinishedRewardedVideo(true)",
                "AKUOnInterstitialShown()", "AKUOnInterstitialShown()", "AKUOnInterstitialClosed(true)"), log("moai"));
        assertTrue(IronSourceHelper.isInterstitialAvailable());
    }

    @Test
    public void ironSourceRetriesFailedLoadsAfterGrowingDelays() throws Exception {
        IronSourceHelper helper = startIronSource();
        // With a base delay of 20 seconds and no active network, each failed load reschedules
        // itself. The measured gaps are 20, 40 and 60, then 90 and 90 seconds, so the delay stops
        // growing at 90.
        IronSourceHelper.AdRequestDelay = 20;
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        helper.RequestInterstitial();
        List<Long> delays = new ArrayList<Long>();
        for (int i = 0; i < 5; i++) {
            // Time until the next queued task, taken in whole seconds. Idling exactly that long
            // runs the retry, which queues the next one.
            long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            delays.add(delay / 1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
        }

        assertEquals(List.of(20L, 40L, 60L, 90L, 90L), delays);
    }

    @Test
    public void ironSourceVideoClosedBeforeItEndedIsNotRewarded() throws Exception {
        IronSourceHelper helper = startIronSource();

        // A close that arrives before the video ended finishes it unrewarded. The later ended and
        // close add no further callback.
        helper.onRewardedVideoAdStarted();
        helper.onRewardedVideoAdClosed();
        helper.onRewardedVideoAdEnded();
        helper.onRewardedVideoAdClosed();

        assertEquals(List.of("AKUOnFinishedRewardedVideo(false)"), log("moai"));
    }

    @Test
    public void ironSourceFailedShowsFinishTheVideoAndLoadTheNextInterstitial() throws Exception {
        IronSourceHelper helper = startIronSource();

        // A failed rewarded show ends the video unrewarded, and a failed interstitial show closes
        // it unrewarded. A new interstitial is still available afterwards.
        helper.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
        IronSourceHelper.showInterstitial();
        helper.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));

        assertEquals(List.of("AKUOnFinishedRewardedVideo(false)", "AKUOnInterstitialShown()", "AKUOnInterstitialClosed(false)"), log("moai"));
        assertTrue(IronSourceHelper.isInterstitialAvailable());
    }
}
