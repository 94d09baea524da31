/*
 * Wraps AdColony rewarded video and forwards its events to native engine functions. init
 * configures the SDK with an options string built from the app version and store name plus the app
 * and zone ids, then registers the reward and availability listeners. The availability listener
 * caches the latest state in mIsAvailable, which isRewardedVideoAvailable returns without asking
 * the SDK. showRewardedVideo builds a fresh ad for the zone on each call, with mAdListener
 * reporting its start and whether it was shown. onPause and onResume pass lifecycle changes to the
 * SDK.
 */
package me.tango.roadriot;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

/**
 * Helper class for ad colony
 */
public class AdColonyHelper
{
    /**
     * Given to configure; ZONE_ID also picks the zone for each ad shown.
     */
    final static String APP_ID = "YOUR_ADCOLONY_APP_ID";
    final static String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    final static String STORE_NAME = "google";
    /**
     * False until the first availability callback; afterwards it holds the last value received,
     * whichever zone id came with it.
     */
    static boolean mIsAvailable = false;

    protected static native void AKUOnStartedRewardedVideo();
    protected static native void AKUOnRewardRewardedVideo( int reward );
    protected static native void AKUOnFinishedRewardedVideo( boolean completed );

    /**
     * Initialize AdColony with app id and zone id.
     */
    public static void init( Activity mainActivity ) {
        // Kept when the package lookup fails, giving the options string
        // "version:UNKNOWN,store:google"; a version name "1.2" gives "version:1.2,store:google".
        String versionName = "UNKNOWN";
        try {
            final PackageInfo pacInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            versionName = pacInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            System.err.println("Failed to get PackageInfo (for version name) in AdColonyHelper!");
        }

        AdColony.configure(mainActivity,"version:" + versionName + ",store:" + STORE_NAME,
                APP_ID, ZONE_ID);

        // Listeners are added only after configure has run.
        AdColony.addV4VCListener(mV4VCListener);
        AdColony.addAdAvailabilityListener(mAdAvailabilityListener);
    }

    /**
     * Pause ad.
     */
    public static void onPause( Activity mainActivity ) {
        AdColony.pause();
    }

    /**
     * Resume ad.
     */
    public static void onResume( Activity mainActivity ) {
        AdColony.resume(mainActivity);
    }

    /**
     * Show rewarded video.
     */
    public static void showRewardedVideo() {
        // No availability check is made here; callers can consult isRewardedVideoAvailable first.
        AdColonyV4VCAd v4vc_ad = new AdColonyV4VCAd(ZONE_ID).withListener( mAdListener );
        v4vc_ad.show();
    }

    /**
     * Is rewarded video available for showing.
     *
     * @return True if available.
     */
    public static boolean isRewardedVideoAvailable() {
        return mIsAvailable;
    }
    // listener
    public static AdColonyV4VCListener mV4VCListener = new AdColonyV4VCListener() {
        @Override
        public void onAdColonyV4VCReward( AdColonyV4VCReward reward ) {
            // Only a successful reward reaches native code, with its amount as an int.
            if ( reward.success() )
                AKUOnRewardRewardedVideo( reward.amount() );
        }
    };

    public static AdColonyAdAvailabilityListener mAdAvailabilityListener = new AdColonyAdAvailabilityListener() {
        @Override
        public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
            mIsAvailable = available;
        }
    };

    public static AdColonyAdListener mAdListener = new AdColonyAdListener() {
        @Override
        public void onAdColonyAdStarted( AdColonyAd ad ) {
            AKUOnStartedRewardedVideo();
        }

        @Override
        public void onAdColonyAdAttemptFinished( AdColonyAd ad ) {
            // Reports whether the attempt actually displayed the ad; false means it finished
            // without being shown.
            AKUOnFinishedRewardedVideo( ad.shown() );
        }
    };

}
