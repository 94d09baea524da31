// Stand-in for the Chartboost SDK. A cache makes a location's ad ready; a show plays it through
// (display, reward for a video, dismiss, close); a show with nothing cached fails with NO_AD_FOUND.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    /** The reward of a completed video, as a location's settings give it. */
    private static final int REWARD = 10;
    private static ChartboostDelegate sDelegate = new ChartboostDelegate() { };
    private static final Set<String> sInterstitials = new HashSet<String>();
    private static final Set<String> sRewardedVideos = new HashSet<String>();

    public static void setDelegate(ChartboostDelegate delegate) {
        sDelegate = delegate;
    }

    public static boolean hasInterstitial(String location) {
        return sInterstitials.contains(location);
    }

    public static void cacheInterstitial(String location) {
        if (sDelegate.shouldRequestInterstitial(location)) {
            sInterstitials.add(location);
            sDelegate.didCacheInterstitial(location);
        }
    }

    public static void showInterstitial(String location) {
        if (!sInterstitials.contains(location)) {
            sDelegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else if (sDelegate.shouldDisplayInterstitial(location)) {
            sInterstitials.remove(location);
            sDelegate.didDisplayInterstitial(location);
            sDelegate.didDismissInterstitial(location);
            sDelegate.didCloseInterstitial(location);
        }
    }

    public static boolean hasRewardedVideo(String location) {
        return sRewardedVideos.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        sRewardedVideos.add(location);
        sDelegate.didCacheRewardedVideo(location);
    }

    public static void showRewardedVideo(String location) {
        if (!sRewardedVideos.contains(location)) {
            sDelegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
        } else if (sDelegate.shouldDisplayRewardedVideo(location)) {
            sRewardedVideos.remove(location);
            sDelegate.didDisplayRewardedVideo(location);
            sDelegate.didCompleteRewardedVideo(location, REWARD);
            sDelegate.didDismissRewardedVideo(location);
            sDelegate.didCloseRewardedVideo(location);
        }
    }
}
