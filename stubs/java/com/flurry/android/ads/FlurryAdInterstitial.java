// Stand-in for Flurry ads: an interstitial of one ad space. fetchAd makes an ad ready; displayAd
// plays it through (display, video completed, close) and leaves none ready.
package com.flurry.android.ads;

import android.content.Context;
import android.util.Log;

public class FlurryAdInterstitial {
    private final String mAdSpace;
    private FlurryAdInterstitialListener mListener;
    private boolean mReady = false;

    public FlurryAdInterstitial(Context context, String adSpace) {
        mAdSpace = adSpace;
    }

    public void setListener(FlurryAdInterstitialListener listener) {
        mListener = listener;
    }

    public boolean isReady() {
        return mReady;
    }

    public void fetchAd() {
        Log.i("FlurryAds", "fetchAd " + mAdSpace);
        mReady = true;
        mListener.onFetched(this);
    }

    public void displayAd() {
        if (!mReady) {
            mListener.onError(this, FlurryAdErrorType.RENDER, 0);
            return;
        }
        mReady = false;
        mListener.onDisplay(this);
        mListener.onVideoCompleted(this);
        mListener.onClose(this);
    }

    public void destroy() {
        Log.i("FlurryAds", "destroy " + mAdSpace);
        mReady = false;
    }
}
