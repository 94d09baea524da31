package com.prisatro.util;

/**
 * Reaches android.util.Log, whose simple name is hidden inside this package by com.prisatro.util.Log.
 */
public class AndroidUtilLogUnhider {
    public static int println(int priority, String tag, String msg) {
        return android.util.Log.println(priority, tag, msg);
    }
}
