/*
 * Extends the platform location with a sentinel of -1000 for both coordinates meaning "no fix",
 * checks for validity and age, and saves a fix in a private preferences file. Each fix is stored
 * under a caller-chosen key prefix as latitude, longitude and time. retrieveLocation returns the
 * sentinel when nothing is stored, so callers should test isValid on what it returns.
 */
package com.prisatro.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisatro.util.Log;

import java.util.Date;

public class Location extends android.location.Location {
    private static final String TAG = Location.class.getCanonicalName();
    private static final String LOCATION_STORAGE = "location.storage";
    // Assumption: latitude range can be 90 (North pole) through -90 (south pole)
    // Assumption: longitude range can be 180 (180 E) through -180 (180 W)
    public static final long INVALID_LOCATION_VALUE = -1000;
    
    /**
     * Produces an invalid location with time 0.
     */
    public Location() {
        this(INVALID_LOCATION_VALUE, INVALID_LOCATION_VALUE, 0);
    }

    public Location(double latitude, double longitude, long time) {
        super("LocationService");

        setLatitude(latitude);
        setLongitude(longitude);
        setTime(time);
    }
    
    /**
     * Copies the fields of the given platform location.
     */
    public Location(android.location.Location location) {
        super(location);
    }
        
    public boolean isValid() {
        return isValidLocation(getLatitude(), getLongitude());
    }
    
    /**
     * Both values must exceed -999. Example: (-1000, 20) fails, while (-90, -180) passes, as do
     * any real coordinates.
     */
    public static boolean isValidLocation(double latitude, double longitude) {
        return latitude > (INVALID_LOCATION_VALUE + 1) && longitude > (INVALID_LOCATION_VALUE + 1);
    }
    
    /**
     * A fix time in the future gives a negative diff, so it is never expired. Example: limit 60000
     * ms and a fix 90 s old gives 90000 > 60000, which is expired.
     */
    public boolean isExpired(long locationAgeLimitMS) {
        long now = new Date().getTime();
        long diff = now - getTime();
        return diff > locationAgeLimitMS;
    }

    public void persistLocation(final Context context, final String key) {
        Log.v(TAG, "persistLocation for " + key + " " + this);
        final SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        // SharedPreferences has no double type, so coordinates are stored as strings to keep full
        // precision.
        editor.putString(key + ".lat", String.valueOf(getLatitude()));
        editor.putString(key + ".lng", String.valueOf(getLongitude()));
        editor.putLong(key + ".time", getTime());
        // apply writes asynchronously; the values are visible to later reads in the same process
        // at once.
        editor.apply();
    }

    public static Location retrieveLocation(final Context context, final String key) {
        // Missing keys default to "-1000", which parses to the sentinel, so the result is invalid
        // with time 0.
        final double lat = Double.valueOf(getSharedPreferences(context).getString(key + ".lat", String.valueOf(INVALID_LOCATION_VALUE)));
        final double lng = Double.valueOf(getSharedPreferences(context).getString(key + ".lng", String.valueOf(INVALID_LOCATION_VALUE)));
        final long time = getSharedPreferences(context).getLong(key + ".time", 0);
        Location location = new Location(lat, lng, time);
        Log.v(TAG, "retrieveLocation for " + key + " " + location);

        return location;
    }
    
    private static SharedPreferences getSharedPreferences(final Context context) {
        return context.getSharedPreferences(LOCATION_STORAGE, Context.MODE_PRIVATE);
    }    
}
