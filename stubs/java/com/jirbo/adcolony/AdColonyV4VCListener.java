// Stand-in for the AdColony SDK: told of each rewarded (V4VC) view's reward.
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
