/*
 * Exercises the engine's static plugin classes against a real Robolectric activity: email compose
 * intents, the web view activity, two ad and analytics wrappers, and a class that prints traces to
 * standard output. Each plugin is bound to the activity through its static onCreate before use,
 * and state lives in static fields, so init and the order of calls decide what show or play
 * produce. Engine callbacks appear as lines under the "moai" log tag, and library calls under
 * their own tags.
 */
package com.mirolia.moai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prisatro.util.LoadLibraries;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MoaiPluginsTest {
    private Activity activity;

    @Before
    public void hostEngine() {
        // The activity is built all the way through setup before the native libraries are loaded,
        // so plugins get a fully created host.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoadLibraries.loadSharedLibraries("moai"));
    }

    /**
     * Returns the messages logged under a tag, in logging order.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Registers a mail app that answers ACTION_SENDTO with a mailto scheme, so that show finds a
     * handler, then fills every field and returns the intent that show started.
     */
    private Intent composeEmail(String cc, String bcc) {
        ComponentName mailApp = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mailApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mailApp, filter);
        MoaiEmailView.onCreate(activity);
        // init comes before the setters; the empty-fields test shows that init clears the subject
        // and body.
        MoaiEmailView.init();
        MoaiEmailView.setSubject("Hi there");
        MoaiEmailView.addRecepientTo("to@example.com");
        MoaiEmailView.addRecepientCC(cc);
        MoaiEmailView.addRecepientBCC(bcc);
        MoaiEmailView.setBody("a&b");
        MoaiEmailView.show();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void emailComposeStartsSendToWithMailtoAndRecipients() {
        Intent intent = composeEmail("cc@example.com", "bcc@example.com");

        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The To address goes into EXTRA_EMAIL, while cc, bcc, subject and body go into the mailto
        // query in that order, with a space encoded as %20 and & as %26.
        assertEquals("mailto:?cc=cc@example.com&bcc=bcc@example.com&subject=Hi%20there&body=a%26b", intent.getDataString());
        assertArrayEquals(new String[] { "to@example.com" }, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void emailMailtoWithoutCcOrBcc() {
        // Both a null and an empty cc or bcc leave that parameter out of the query.
        assertEquals("mailto:?subject=Hi%20there&body=a%26b", composeEmail(null, "").getDataString());
        assertEquals("mailto:?bcc=b@example.com&subject=Hi%20there&body=a%26b", composeEmail("", "b@example.com").getDataString());
    }

    @Test
    public void emailWithoutSubjectOrBodyLeavesThemEmpty() {
        // After init clears the fields, show still writes subject= and body= with empty values
        // instead of omitting them.
        composeEmail(null, null);
        MoaiEmailView.init();
        MoaiEmailView.show();

        assertEquals("mailto:?subject=&body=", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * With no activity registered for mailto, show starts nothing and does not throw.
     */
    @Test
    public void emailWithoutMailAppStartsNothing() {
        MoaiEmailView.onCreate(activity);
        MoaiEmailView.init();
        MoaiEmailView.show();

        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void webViewOpensLastRequestedUrlAndHides() {
        MoaiWebView.onCreate(activity);
        MoaiWebView.loadRequest("https://example.com/a");
        // show starts a MoaiWebView activity, which is then built from that same intent so it
        // loads the last requested URL.
        MoaiWebView.show();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoaiWebView.class.getName(), started.getComponent().getClassName());

        ActivityController<MoaiWebView> web = Robolectric.buildActivity(MoaiWebView.class, started).setup();
        // The WebView is taken as the first child of the first child of the content view.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());
        assertTrue(web.get().getActionBar().isShowing());

        // A request made while the activity is running loads straight into its existing view.
        MoaiWebView.loadRequest("https://example.com/b");
        assertEquals("https://example.com/b", shadowOf(view).getLastLoadedUrl());
        MoaiWebView.onURLLoaded("https://example.com/b");
        // hide finishes the running web activity.
        MoaiWebView.hide();
        assertTrue(web.get().isFinishing());
    }

    @Test
    public void flurryLogsEventsAndPlaysAdsThroughEngineCallbacks() {
        MoaiFlurry.onCreate(activity);
        MoaiFlurry.init("KEY", "video", "interstitial");
        // an activity destroyed before it ever started
        MoaiFlurry.onDestroy();
        MoaiFlurry.onStart();
        MoaiFlurry.setUserId("u1");
        MoaiFlurry.logEvent("Plain");
        MoaiFlurry.logEvent("Pair", "k", "v");
        MoaiFlurry.startEvent("Timed", null);
        MoaiFlurry.endEvent("Timed", null);
        // The first availability check is expected to be false and the second true, for video and
        // interstitial alike; only then are they shown.
        assertFalse(MoaiFlurry.isVideoAvailable());
        assertTrue(MoaiFlurry.isVideoAvailable());
        MoaiFlurry.showVideo();
        assertFalse(MoaiFlurry.isInterstitialAvailable());
        assertTrue(MoaiFlurry.isInterstitialAvailable());
        MoaiFlurry.showInterstitial();
        MoaiFlurry.onStop();
        MoaiFlurry.onDestroy();

        // Each show reports display and close back to the engine, with a completion step only for
        // video.
        assertEquals(List.of("AKUOnVideoDisplay()", "AKUOnVideoCompleted()", "AKUOnVideoClose()",
                "AKUOnInterstitialDisplay()", "AKUOnInterstitialClose()"), log("moai"));
        // containsAll checks only that these lines exist, not their order or any extra lines. The
        // session start is logged as an untimed StartSession-Android event, and startEvent logs a
        // timed event.
        assertTrue(log("FlurryAgent").containsAll(List.of("onStartSession", "logEvent StartSession-Android timed=false",
                "setUserId u1", "logEvent Plain timed=false", "logEvent Pair {k=v} timed=false",
                "logEvent Timed timed=true", "endTimedEvent Timed", "onEndSession")));
    }

    @Test
    public void flurryIgnoresAnUnpairedTrailingValue() {
        // Values come in key, value pairs; a trailing key without a value ("b" or "d") is dropped.
        MoaiFlurry.logEvent("Odd", new String[] { "a", "1", "b" });
        MoaiFlurry.endEvent("Odd", new String[] { "c", "2", "d" });

        assertEquals(List.of("logEvent Odd {a=1} timed=false", "endTimedEvent Odd {c=2}"), log("FlurryAgent"));
    }

    @Test
    public void vunglePlaysRewardedVideo() {
        MoaiVungle.onCreate(activity);
        MoaiVungle.init("APP");
        MoaiVungle.onResume();
        assertTrue(MoaiVungle.isVideoAvailable());
        // A played video reports start, a view counted as rewarded (true), and end.
        assertTrue(MoaiVungle.playVideo());
        MoaiVungle.onPause();

        assertEquals(List.of("AKUVungleVideoStart()", "AKUVungleVideoView(true)", "AKUVungleVideoEnd()"), log("moai"));
    }

    @Test
    public void vungleRewardsOnlyFromNinetyPercentWatched() throws Exception {
        MoaiVungle.onCreate(activity);
        MoaiVungle.init("APP");
        // Reflection reaches the first listener that init registered in the private mListeners
        // list of the singleton.
        Field listeners = VunglePub.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        EventListener listener = ((List<EventListener>) listeners.get(VunglePub.getInstance())).get(0);

        // 27000 of 30000 and 1800 of 2000 are both exactly 90% and count as rewarded; 26999 of
        // 30000 falls just below and does not.
        listener.onVideoView(false, 27000, 30000);
        listener.onVideoView(false, 1800, 2000);
        listener.onVideoView(false, 26999, 30000);

        assertEquals(List.of("AKUVungleVideoView(true)", "AKUVungleVideoView(true)", "AKUVungleVideoView(false)"), log("moai"));
    }

    @Test
    public void fabricHooksPrintTheirTraces() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is swapped for a buffer and restored in finally, even if a call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            MoaiFabric.onCreate(activity);
            MoaiFabric.init();
            MoaiFabric.onStart();
            MoaiFabric.setPrintEnable(1);
            MoaiFabric.logLevelStart();
            MoaiFabric.logLevelEnd();
            MoaiFabric.onStop();
            MoaiFabric.onDestroy();
        } finally {
            System.setOut(out);
        }

        // Only the onCreate and logLevelStart traces are expected, joined with no separator, so
        // the other calls here print nothing.
        assertEquals("MoaiFabric onCreateMoaiFabric logLevelStart:", printed.toString());
    }
}
