/*
 * Native getters for environment strings; calls need the native library linked.
 */
package com.prisatro.util;

public class TangoEnvironment {
    static public native String getEnvironmentName();
    static public native String getCitiesDbUrl();
    static public native String sdkIpcRegServerPackageName();
}
