/*
 * Wraps the Adjust SDK in static calls for the rest of the program. onCreate configures the SDK
 * for the production environment with the given app token, then registers lifecycle callbacks that
 * forward each activity resume and pause to Adjust. trackEvent and trackRevenue build an event
 * from a token, attach optional callback parameters taken from a flat key/value array, and send
 * it. trackRevenue also sets the revenue in USD. setEnabled switches tracking from an integer
 * flag.
 */
package me.tango.roadriot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

public class AdjustHelper {

    public static void trackEvent(String eventToken, String[] paramKeysVals )
    {
        // A null token throws IllegalArgumentException before any event is built, while a null
        // parameter array only means no parameters.
        if(eventToken == null)
        {
            throw new IllegalArgumentException("trackEvent eventToken cannot be null!");
        }

        AdjustEvent event = new AdjustEvent(eventToken);
        if (paramKeysVals != null)
        {
            passParameterPairsToEvent(event, paramKeysVals);
        }

        Adjust.trackEvent(event);
    }

    public static void trackRevenue(double amount, String eventToken, String[] paramKeysVals )
    {
        if(eventToken == null)
        {
            throw new IllegalArgumentException("trackRevenue eventToken cannot be null!");
        }

        AdjustEvent event = new AdjustEvent(eventToken);
        if (paramKeysVals != null)
        {
            passParameterPairsToEvent(event, paramKeysVals);
        }

        event.setRevenue(amount, "USD");

        Adjust.trackEvent(event);
    }

    public static void setEnabled(int enabled)
    {
        // Any nonzero value enables tracking and only zero disables it, so 2 or -1 also enable.
        Adjust.setEnabled(enabled != 0);
    }


    /**
     * Only resume and pause drive the Adjust session; the other five callbacks deliberately do
     * nothing.
     */
    private final static class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            // empty
        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // empty
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // empty
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // empty
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // empty
        }
    }

    public static void onCreate(Application application, String appToken) {

        String environment = "production";

        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        Adjust.onCreate(config);
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

    private static void passParameterPairsToEvent(AdjustEvent event, String[] paramPairs ) {
        assert (event != null);
        assert (paramPairs != null);

        // Integer division drops a trailing unpaired entry: an array of five strings gives two
        // pairs, and the fifth string is ignored.
        final int pairsCnt = paramPairs.length / 2;

        for (int i = 0; i < pairsCnt; ++i) {
            // Keys sit at even indices and each value at the following odd index, so pair 1 reads
            // indices 2 and 3.
            final String key = paramPairs[ i * 2  + 0 ];
            final String val = paramPairs[ i * 2  + 1 ];

            event.addCallbackParameter(key, val);
        }
    }
}
