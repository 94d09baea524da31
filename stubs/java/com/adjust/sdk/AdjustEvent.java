// Stand-in for the Adjust SDK: one event with its callback parameters and revenue.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String mEventToken;
    private final Map<String, String> mCallbackParameters = new LinkedHashMap<String, String>();
    private String mRevenue = "";

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    public void addCallbackParameter(String key, String value) {
        mCallbackParameters.put(key, value);
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = " revenue=" + revenue + " " + currency;
    }

    @Override
    public String toString() {
        return mEventToken + " " + mCallbackParameters + mRevenue;
    }
}
