package com.prisatro.adutil;

/**
 * Source of the device's advertising id.
 */
public interface IAdvertisingHelper {
    String getAndroidAdvertisingID();
}
