/*
 * Drives a Robolectric-hosted Activity through each plug-in and ad helper in turn, and prints a
 * "== " marker before each stage so the log output that follows can be read stage by stage. A
 * single test method builds and resumes the host Activity, loads the native library, then calls
 * each class's static entry points in a fixed order, giving every one the same Activity. Where a
 * helper's work is queued on the main looper, the test idles that looper before checking
 * availability again. The ActivityController is paused and resumed once in the middle and taken
 * through pause, stop and destroy at the end.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chartboost.sdk.Chartboost;
import com.ironsource.mediationsdk.IronSource;
import com.mirolia.moai.MoaiEmailView;
import com.mirolia.moai.MoaiFabric;
import com.mirolia.moai.MoaiFlurry;
import com.mirolia.moai.MoaiVungle;
import com.mirolia.moai.MoaiWebView;
import com.prisatro.util.LoadLibraries;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import me.tango.roadriot.AdColonyHelper;
import me.tango.roadriot.AdjustHelper;
import me.tango.roadriot.AppLovinHelper;
import me.tango.roadriot.ChartBoostHelper;
import me.tango.roadriot.FbHelper;
import me.tango.roadriot.IronSourceHelper;

/**
 * Plays the Moai engine's part: an Activity hosts the plug-ins and ad helpers, the engine's native
 * library is loaded, and each plug-in is called in the order the engine calls it. Every Android log
 * line is printed as it comes; the engine's callbacks are the lines tagged "moai".
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    /**
     * Set once from the controller at the start of run() and passed to every onCreate or init
     * below; the email and web-view stages also read the intents this Activity started.
     */
    private Activity activity;

    @Test
    public void run() throws Exception {
        // Sends the log lines that Robolectric captures to standard output, so they interleave
        // with the step markers.
        ShadowLog.stream = System.out;
        // setup() takes the Activity through create, start and resume, so every stage below gets
        // an already resumed Activity.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        // The load result is only printed; nothing checks it before the plug-ins are called.
        step("load the engine library: " + LoadLibraries.loadSharedLibraries("moai"));

        step("email compose (the device has a mail app)");
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        // onCreate receives the host before init, and subject, recipients and body are all set
        // before show().
        MoaiEmailView.onCreate(activity);
        MoaiEmailView.init();
        MoaiEmailView.setSubject("New record: 42 laps");
        MoaiEmailView.addRecepientTo("friend@example.com");
        MoaiEmailView.addRecepientCC("crew@example.com");
        MoaiEmailView.addRecepientBCC("archive@example.com");
        MoaiEmailView.setBody("Beat that & tell me.");
        MoaiEmailView.show();
        // Takes the oldest intent the Activity has started, which here is the one show() launched;
        // if show() started nothing this is null and the next line throws a NullPointerException.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        step("started " + mail.getAction() + " " + mail.getData() + " to " + String.join(",", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));

        step("web view");
        MoaiWebView.onCreate(activity);
        MoaiWebView.loadRequest("https://example.com/leaderboard");
        MoaiWebView.show();
        // Robolectric only records started intents, so the intent from show() is used to build the
        // MoaiWebView activity itself.
        Intent web = shadowOf(activity).getNextStartedActivity();
        ActivityController<MoaiWebView> webHost = Robolectric.buildActivity(MoaiWebView.class, web).setup();
        // Reaches the WebView as the first child of the content frame's first child; the casts
        // throw if the activity's layout nests its views differently.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) webHost.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The shadow WebView records the last URL passed to it and does not fetch anything.
        step("web view opened " + shadowOf(view).getLastLoadedUrl() + ", action bar shown: " + webHost.get().getActionBar().isShowing());
        // Called as the engine would call it once the page has loaded, before hide().
        MoaiWebView.onURLLoaded("https://example.com/leaderboard");
        MoaiWebView.hide();
        // Shows whether hide() made the activity call finish().
        step("web view finishing: " + webHost.get().isFinishing());

        step("Flurry");
        MoaiFlurry.onCreate(activity);
        MoaiFlurry.init("FLURRY_KEY", "video_space", "interstitial_space");
        MoaiFlurry.onStart();
        MoaiFlurry.setPrintEnable(1);
        MoaiFlurry.setUserId("player-7");
        MoaiFlurry.logEvent("LevelStart");
        MoaiFlurry.logEvent("LevelEnd", "laps", "42");
        MoaiFlurry.logEvent("Upgrade", new String[] { "part", "engine", "cost", "300" });
        MoaiFlurry.startEvent("Race", new String[] { "track", "desert" });
        // The array here has an odd length, so its last element has no partner.
        MoaiFlurry.endEvent("Race", new String[] { "result", "won", "orphan" });
        // The two calls are evaluated left to right in one expression, so the printed pair shows
        // whether the first call changes the answer of the second.
        step("video available: " + MoaiFlurry.isVideoAvailable() + ", then " + MoaiFlurry.isVideoAvailable());
        MoaiFlurry.showVideo();
        step("interstitial available: " + MoaiFlurry.isInterstitialAvailable() + ", then " + MoaiFlurry.isInterstitialAvailable());
        MoaiFlurry.showInterstitial();
        // onStop comes before onDestroy, matching the Activity lifecycle order.
        MoaiFlurry.onStop();
        MoaiFlurry.onDestroy();

        step("Vungle");
        MoaiVungle.onCreate(activity);
        MoaiVungle.init("VUNGLE_APP_ID");
        MoaiVungle.onStart();
        MoaiVungle.onResume();
        step("video available: " + MoaiVungle.isVideoAvailable());
        step("played: " + MoaiVungle.playVideo());
        MoaiVungle.onPause();
        MoaiVungle.onStop();

        step("Fabric");
        MoaiFabric.onCreate(activity);
        MoaiFabric.init();
        MoaiFabric.onStart();
        MoaiFabric.setPrintEnable(1);
        MoaiFabric.logLevelStart();
        MoaiFabric.logLevelEnd();
        MoaiFabric.logPurchase();
        MoaiFabric.logInvite();
        MoaiFabric.onStop();
        MoaiFabric.onDestroy();
        System.out.println();

        step("AdColony");
        AdColonyHelper.init(activity);
        AdColonyHelper.onResume(activity);
        // Printed before the main looper is idled, so nothing that init queued has run yet;
        // showRewardedVideo is still called.
        step("available before the first ad loaded: " + AdColonyHelper.isRewardedVideoAvailable() + "; showing anyway");
        AdColonyHelper.showRewardedVideo();
        // Runs every task queued on Robolectric's paused main looper, so the ad callbacks posted
        // so far run before the next availability check.
        shadowOf(Looper.getMainLooper()).idle();
        step("available: " + AdColonyHelper.isRewardedVideoAvailable());
        AdColonyHelper.showRewardedVideo();
        AdColonyHelper.onPause(activity);

        step("Adjust");
        // This helper takes the Application, not the Activity.
        AdjustHelper.onCreate(activity.getApplication(), "ADJUST_TOKEN");
        AdjustHelper.trackEvent("race_won", new String[] { "track", "desert", "laps" });
        AdjustHelper.trackRevenue(0.99, "coins_bought", new String[] { "pack", "small" });
        // Takes the host through onPause and onResume once, between the tracking calls and
        // setEnabled(0).
        host.pause().resume();
        AdjustHelper.setEnabled(0);

        step("AppLovin");
        AppLovinHelper.init(activity);
        step("available: " + AppLovinHelper.isRewardedVideoAvailable());
        AppLovinHelper.showRewardedVideo();

        step("Chartboost (the host registers the delegate)");
        // The delegate is set before any ChartBoostHelper call, so every call below runs with it
        // in place.
        Chartboost.setDelegate(ChartBoostHelper.mChartboostDelegate);
        // The location is null for both show calls and for the cache call; only the second check
        // asks for "Default".
        step("interstitial at null location: " + ChartBoostHelper.hasInterstitial(null) + "; showing anyway");
        ChartBoostHelper.showInterstitial(null);
        ChartBoostHelper.cacheInterstitial(null);
        step("interstitial at \"Default\": " + ChartBoostHelper.hasInterstitial("Default"));
        ChartBoostHelper.showInterstitial(null);
        ChartBoostHelper.cacheRewardedVideo("Garage");
        step("rewarded video at Garage: " + ChartBoostHelper.hasRewardedVideo("Garage"));
        ChartBoostHelper.showRewardedVideo("Garage");

        step("Facebook");
        FbHelper.init(activity);
        FbHelper.logPurchase(199, "USD");

        step("ironSource");
        IronSourceHelper.onCreate(activity);
        // Polls up to 100 times, 20 ms apart (about 2 s in all), idling the main looper each round
        // so work posted from other threads runs; the loop stops as soon as a rewarded video is
        // reported available.
        for (int i = 0; i < 100 && !IronSource.isRewardedVideoAvailable(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        IronSourceHelper.onResume(activity);
        step("rewarded video available: " + IronSourceHelper.isRewardedVideoAvailable());
        IronSourceHelper.showRewardedVideo();
        shadowOf(Looper.getMainLooper()).idle();
        step("interstitial available: " + IronSourceHelper.isInterstitialAvailable());
        step("the device loses its network; the interstitial shown now is followed by a load that fails");
        // The current NetworkInfo is kept for later restoring; setting null makes
        // getActiveNetworkInfo report no connection.
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        IronSourceHelper.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        // idleFor moves the looper clock forward and runs every task due in that span, so the 20 s
        // and 40 s steps put the clock 20 s and then 60 s after the show.
        for (int seconds : new int[] { 20, 40 }) {
            step("after " + seconds + " s the load is retried");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        }
        step("the network is back; after 60 s the load is retried");
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The clock is now 120 s past the show (20 + 40 + 60), and the network is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        step("interstitial available: " + IronSourceHelper.isInterstitialAvailable());

        // Ends the host's lifecycle after the last availability check.
        host.pause().stop().destroy();
    }

    /**
     * The "== " prefix sets these markers apart from the log lines that share standard output.
     */
    private static void step(String text) {
        System.out.println("== " + text);
    }
}
