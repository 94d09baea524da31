// Stand-in for the Chartboost SDK: the reasons an impression or a click fails.
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError {
        FIRST_SESSION_INTERSTITIALS_DISABLED,
        IMPRESSION_ALREADY_VISIBLE,
        INTERNAL,
        INTERNET_UNAVAILABLE,
        INVALID_LOCATION,
        NETWORK_FAILURE,
        NO_AD_FOUND,
        NO_HOST_ACTIVITY,
        SESSION_NOT_STARTED,
        TOO_MANY_CONNECTIONS,
        USER_CANCELLATION,
        WRONG_ORIENTATION
    }

    public enum CBClickError {
        AGE_GATE_FAILURE,
        INTERNAL,
        NO_HOST_ACTIVITY,
        URI_INVALID,
        URI_UNRECOGNIZED
    }
}
