// Stand-in for the AppLovin SDK: one ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
