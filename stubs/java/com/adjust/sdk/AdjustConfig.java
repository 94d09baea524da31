// Stand-in for the Adjust SDK: the app token and environment Adjust is started with.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    private final String mAppToken;
    private final String mEnvironment;

    public AdjustConfig(Context context, String appToken, String environment) {
        mAppToken = appToken;
        mEnvironment = environment;
    }

    @Override
    public String toString() {
        return mAppToken + " (" + mEnvironment + ")";
    }
}
