package com.prisatro.location;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Manage the location catching activity, fetch
 * location info and summary to a string. The
 * string is "lat,lon" with at most 2 fraction
 * digits for each number.
 */
public class LocationGetterWrapper {
    private static final String TAG = LocationGetterWrapper.class.getName();
  
    /**
     * 24*60*60 = 86400, passed as the refresh argument of getLocationWithCallback.
     */
    private static final int LOCATION_REFRESH_TIME = 24 * 60 * 60;

    private Context m_context;
    private static LocationGetterWrapper s_self;
    
    private Location m_location;

    private LocationService.LocationServiceCallback mLocationCallback = new LocationService.LocationServiceCallback() {
        @Override
        public void onLocationGot(Location location) {
            m_location = location;
        }
    };

    // Fetch the location, return in a string.
    public static synchronized String getGeoLocationStr() {

        // Created lazily inside the static synchronized method, so only one instance exists.
        if (s_self == null) {
            s_self = new LocationGetterWrapper();           
        }

        // The service gets only a weak reference. s_self holds the callback strongly, so it stays
        // reachable while s_self lives.
        s_self.m_location = LocationService.getInstance().getLocationWithCallback(LocationGetterWrapper.class.getName(),
                new WeakReference<LocationService.LocationServiceCallback>(s_self.mLocationCallback), LOCATION_REFRESH_TIME);
        return geolocationToStr(s_self.m_location);
    }

    //TODO how to use i18n so that it can support different languages
    private static String geolocationToStr(Location location) {
        // No location yields an empty string, not null.
        if (location == null) {
            return "";
        }
        String geoLocationStr = "";

        // US locale forces '.' as the decimal mark so the ',' separator is unambiguous. Example:
        // 37.7749, -122.4194 gives "37.77,-122.42".
        Locale usLocale = Locale.US;
        DecimalFormat decimalFormat =
                (DecimalFormat)NumberFormat.getNumberInstance(usLocale);
        if (decimalFormat == null) {
            return geoLocationStr;
        }
        final int DIGITS_AFTER_DECIMAL_POINT = 2;
        decimalFormat.setMaximumFractionDigits(DIGITS_AFTER_DECIMAL_POINT);

        geoLocationStr = new StringBuilder()
                .append(decimalFormat.format(location.getLatitude()))
                .append(",")
                .append(decimalFormat.format(location.getLongitude()))
                .toString();
        return geoLocationStr;
    }
}
