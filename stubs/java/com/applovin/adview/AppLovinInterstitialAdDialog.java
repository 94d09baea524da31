// Stand-in for the AppLovin SDK: shows the loaded ad (displayed, video began and ended fully
// watched, hidden).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private final AppLovinSdk mSdk;
    private AppLovinAdVideoPlaybackListener mPlaybackListener;
    private AppLovinAdDisplayListener mDisplayListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk) {
        mSdk = sdk;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        mPlaybackListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        mDisplayListener = listener;
    }

    public void show() {
        AppLovinAd ad = mSdk.takeAd();
        if (ad == null) {
            return;
        }
        mDisplayListener.adDisplayed(ad);
        mPlaybackListener.videoPlaybackBegan(ad);
        mPlaybackListener.videoPlaybackEnded(ad, 100.0, true);
        mDisplayListener.adHidden(ad);
    }
}
