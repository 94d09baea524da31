// Stand-in for Flurry analytics (FlurryAgent): each call records what it was given in the Android log.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    public static void setCaptureUncaughtExceptions(boolean capture) {
        Log.i(TAG, "setCaptureUncaughtExceptions " + capture);
    }

    public static void init(Context context, String apiKey) {
        Log.i(TAG, "init " + apiKey);
    }

    public static void onStartSession(Context context) {
        Log.i(TAG, "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void logEvent(String name, boolean timed) {
        Log.i(TAG, "logEvent " + name + " timed=" + timed);
    }

    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        Log.i(TAG, "logEvent " + name + " " + params + " timed=" + timed);
    }

    public static void endTimedEvent(String name) {
        Log.i(TAG, "endTimedEvent " + name);
    }

    public static void endTimedEvent(String name, Map<String, String> params) {
        Log.i(TAG, "endTimedEvent " + name + " " + params);
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.i(TAG, "onError " + errorId + " " + message + " " + errorClass);
    }
}
