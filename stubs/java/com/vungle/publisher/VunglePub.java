// Stand-in for the Vungle publisher SDK. init caches an ad; playAd plays it to the end (start,
// view, end) and caches the next one; with no ad cached it reports the ad unavailable.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays no video: playAd runs each listener's start, full 30-second view and end callbacks
 * synchronously before returning, then reports an ad playable again at once.
 */
public class VunglePub {
    private static final String TAG = "VunglePub";
    private static final int VIDEO_DURATION_MILLIS = 30000;
    private static final VunglePub sInstance = new VunglePub();
    private final List<EventListener> mListeners = new ArrayList<EventListener>();
    private boolean mAdPlayable = false;

    public static VunglePub getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId) {
        Log.i(TAG, "init " + appId);
        mAdPlayable = true;
    }

    public void setEventListeners(EventListener... listeners) {
        mListeners.clear();
        mListeners.addAll(Arrays.asList(listeners));
    }

    public boolean isAdPlayable() {
        return mAdPlayable;
    }

    public void playAd() {
        if (!mAdPlayable) {
            for (EventListener listener : mListeners) {
                listener.onAdUnavailable("no ad cached");
            }
            return;
        }
        mAdPlayable = false;
        for (EventListener listener : mListeners) {
            listener.onAdStart();
            listener.onVideoView(true, VIDEO_DURATION_MILLIS, VIDEO_DURATION_MILLIS);
            listener.onAdEnd(false);
        }
        mAdPlayable = true;
        for (EventListener listener : mListeners) {
            listener.onAdPlayableChanged(true);
        }
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }
}
