// Stand-in for the AdColony SDK: a rewarded (V4VC) ad of one zone. show plays the zone's ad
// through (started, reward, attempt finished); with none loaded the attempt finishes unshown.
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    private final String mZoneId;
    private AdColonyAdListener mListener;

    public AdColonyV4VCAd(String zoneId) {
        mZoneId = zoneId;
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        if (AdColony.takeAd(mZoneId)) {
            mShown = true;
            mListener.onAdColonyAdStarted(this);
            AdColony.reward(new AdColonyV4VCReward(true, AdColony.REWARD_AMOUNT));
        }
        mListener.onAdColonyAdAttemptFinished(this);
    }
}
