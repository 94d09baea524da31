// Stand-in for the AdColony SDK: an ad, and whether it was shown.
package com.jirbo.adcolony;

public class AdColonyAd {
    boolean mShown = false;

    public boolean shown() {
        return mShown;
    }
}
