// Stand-in for Flurry ads: the interstitial listener.
package com.flurry.android.ads;

public interface FlurryAdInterstitialListener {
    void onFetched(FlurryAdInterstitial interstitialAd);

    void onRendered(FlurryAdInterstitial interstitialAd);

    void onDisplay(FlurryAdInterstitial interstitialAd);

    void onClose(FlurryAdInterstitial interstitialAd);

    void onAppExit(FlurryAdInterstitial interstitialAd);

    void onClicked(FlurryAdInterstitial interstitialAd);

    void onVideoCompleted(FlurryAdInterstitial interstitialAd);

    void onError(FlurryAdInterstitial interstitialAd, FlurryAdErrorType adError, int errorCode);
}
