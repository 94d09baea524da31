/*
 * Bridges Chartboost interstitial and rewarded video ads between Java and native code. The static
 * methods query, cache and show ads for a named location, replacing a null location with
 * "Default". The shared delegate object receives Chartboost's ad callbacks and forwards each one
 * to a matching native AKU method, passing the location unchanged. Before crossing to native code,
 * Chartboost's error enums are turned into small integers by mapImpressionError and mapClickError,
 * so the native side receives those numbers rather than the enums.
 */
package me.tango.roadriot;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.mirolia.moai.MoaiLog;

public class ChartBoostHelper {


    /**
     * Every permission check answers true, so Chartboost may request and display each interstitial
     * and rewarded video with no extra gating here. All result callbacks only forward to native
     * code, apart from one log line on reward completion.
     */
    public static ChartboostDelegate mChartboostDelegate = new ChartboostDelegate() {

        @Override
        public boolean shouldDisplayInterstitial(final String location) {
            // This function is called so you can do something before the interstitial is shown.
            return true;
        }

        @Override
        public boolean shouldRequestInterstitial(final String location) {
            // This function is called so you can do something before your app requests an interstitial
            return true;
        }

        @Override
        public boolean shouldDisplayRewardedVideo(final String location){
            return true;
        }

        @Override
        public void didCacheInterstitial(final String location) {
            AKUOnCacheInterstitial(location);
        }

        @Override
        public void didDismissInterstitial(final String location){
            AKUOnDismissInterstitial(location);
        }

        @Override
        public void didCloseInterstitial(final String location){
            AKUOnCloseInterstitial(location);
        }

        @Override
        public void didClickInterstitial(final String location) {
            AKUOnClickInterstitial(location);
        }

        @Override
        public void didDisplayInterstitial(final String location) {
            AKUOnDisplayInterstitial(location);
        }

        // The impression error enum is reduced to an integer before the native call; for example
        // NO_AD_FOUND arrives as 6 and WRONG_ORIENTATION as 11.
        @Override
        public void didFailToLoadInterstitial(final String location, final CBError.CBImpressionError error) {
            AKUOnFailToLoadInterstitial(location, mapImpressionError(error));
        }

        // Click failures use their own numbering, separate from impression errors; URI_INVALID
        // arrives as 3, while in the impression table 3 means INTERNET_UNAVAILABLE.
        @Override
        public void didFailToRecordClick(final String location, final CBError.CBClickError error) {
            AKUOnFailToRecordClick(location, mapClickError(error));
        }


        @Override
        public void didCacheRewardedVideo(final String location) {
            AKUOnCacheRewardedVideo(location);
        }

        @Override
        public void didClickRewardedVideo(final String location) {
            AKUOnClickRewardedVideo(location);
        }

        @Override
        public void didCloseRewardedVideo(final String location) {
            AKUOnCloseRewardedVideo(location);
        }

        // The reward amount is logged and then passed to native code unchanged.
        @Override
        public void didCompleteRewardedVideo(final String location, final int reward) {
            MoaiLog.i("MoaiActivity didCompleteRewardedVideo:" + reward);
            AKUOnCompleteRewardedVideo(location, reward);
        }

        @Override
        public void didDismissRewardedVideo(final String location){
            AKUOnDismissRewardedVideo(location);
        }

        @Override
        public void didDisplayRewardedVideo(final String location) {
            AKUOnDisplayRewardedVideo(location);
        }

        @Override
        public void didFailToLoadRewardedVideo(final String location, final CBError.CBImpressionError error) {
            AKUOnFailToLoadRewardedVideo(location, mapImpressionError(error));
        }
    };

    /**
     * A null location falls back to "Default". The same fallback is repeated in all six ad
     * methods, so a null query, cache and show all address the same location.
     */
    public static boolean hasInterstitial(final String location) {
        final String _location =  location != null ? location : "Default";
        return Chartboost.hasInterstitial(_location);
    }

    public static void cacheInterstitial(final String location) {
        final String _location =  location != null ? location : "Default";
        Chartboost.cacheInterstitial(_location);
    }

    public static void showInterstitial(final String location) {
        final String _location =  location != null ? location : "Default";
        Chartboost.showInterstitial(_location);
    }

    public static boolean hasRewardedVideo(final String location) {
        final String _location =  location != null ? location : "Default";
        return Chartboost.hasRewardedVideo(_location);
    }

    public static void cacheRewardedVideo(final String location) {
        final String _location =  location != null ? location : "Default";
        Chartboost.cacheRewardedVideo(_location);
    }

    public static void showRewardedVideo(final String location) {
        final String _location =  location != null ? location : "Default";
        Chartboost.showRewardedVideo(_location);
    }

    /**
     * Maps each listed impression error to a fixed code from 0 to 11, in the order the cases are
     * written. Any constant not listed falls through to -1. A null argument throws
     * NullPointerException, because a Java switch on an enum dereferences it.
     */
    public static int mapImpressionError(CBError.CBImpressionError error)
    {
        // -1 survives only when no case matches, which marks an error this table does not know.
        int int_error = -1;
        switch (error) {
            case FIRST_SESSION_INTERSTITIALS_DISABLED:
                int_error = 0;                    break;
            case IMPRESSION_ALREADY_VISIBLE:
                int_error = 1;                    break;
            case INTERNAL:
                int_error = 2;                    break;
            case INTERNET_UNAVAILABLE:
                int_error = 3;                    break;
            case INVALID_LOCATION:
                int_error = 4;                    break;
            case NETWORK_FAILURE:
                int_error = 5;                    break;
            case NO_AD_FOUND:
                int_error = 6;                    break;
            case NO_HOST_ACTIVITY:
                int_error = 7;                    break;
            case SESSION_NOT_STARTED:
                int_error = 8;                    break;
            case TOO_MANY_CONNECTIONS:
                int_error = 9;                    break;
            case USER_CANCELLATION:
                int_error = 10;                    break;
            case WRONG_ORIENTATION:
                int_error = 11;                    break;
            default:                 break;
        }
        return int_error;
    }

    /**
     * Uses the same scheme for click errors: five known constants map to 0 through 4, anything
     * else gives -1, and null throws.
     */
    public static int mapClickError(CBError.CBClickError error)
    {
        int int_error = -1;
        switch(error) {
            case AGE_GATE_FAILURE:
                int_error = 0;
                break;
            case INTERNAL:
                int_error = 1;
                break;
            case NO_HOST_ACTIVITY:
                int_error = 2;
                break;
            case URI_INVALID:
                int_error = 3;
                break;
            case URI_UNRECOGNIZED:
                int_error = 4;
                break;
            default:
                break;
        }
        return int_error;
    }

    //----------------------------------------------------------------//
    protected static native void    AKUOnCacheInterstitial              (String location );
    protected static native void    AKUOnClickInterstitial              (String location );
    protected static native void    AKUOnCloseInterstitial              (String location );
    protected static native void    AKUOnDismissInterstitial            (String location );
    protected static native void    AKUOnDisplayInterstitial            (String location );
    /**
     * This error argument, like those of AKUOnFailToRecordClick and AKUOnFailToLoadRewardedVideo,
     * carries the codes produced by the two mapping methods, including -1 for unmapped errors.
     */
    protected static native void    AKUOnFailToLoadInterstitial         (String location, int error);
    protected static native void    AKUOnFailToRecordClick              (String location, int error);
    protected static native void    AKUOnCacheRewardedVideo             (String location );
    protected static native void    AKUOnClickRewardedVideo             (String location );
    protected static native void    AKUOnCloseRewardedVideo             (String location );
    /**
     * The reward here is the same int Chartboost passed to didCompleteRewardedVideo.
     */
    protected static native void    AKUOnCompleteRewardedVideo          (String location, int reward );
    protected static native void    AKUOnDismissRewardedVideo           (String location );
    protected static native void    AKUOnDisplayRewardedVideo           (String location );
    protected static native void    AKUOnFailToLoadRewardedVideo        (String location, int error );
}
