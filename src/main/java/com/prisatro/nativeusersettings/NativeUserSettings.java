/*
 * Keeps string settings in a private SharedPreferences file, reached through an application
 * context that updateContext stores in a static field. Reads go through loadStringInternal, which
 * falls back to a default when no context is set yet. loadDecodedString also Base64-decodes the
 * stored value as UTF-8 text, and getAsBoolean builds on it. saveString, containsKey, removeString
 * and commit use the context without a null check, so updateContext must be called before any of
 * them.
 */
package com.prisatro.nativeusersettings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prisatro.util.Log;

import java.io.UnsupportedEncodingException;

public class NativeUserSettings {
    private static final String TAG = "tango.nativeusersettings";
    private static final String SHARED_PREFERENCES_NAME = "NativeUserSettings";
    private static Context s_appContext;
    
    public static boolean updateContext(Context applicationContext) {
        Log.v(TAG, "NativeUserSettings:: updateContext");

        s_appContext = applicationContext;
        return true;
    }    

    public static boolean getAsBoolean(String key) {
        // Only a stored value that decodes to exactly "1" gives true; any other value, or a
        // missing key, gives false.
        return loadDecodedString(key).equals("1");
    }    
    
    public static void saveString (String key, String value){
        Log.v(TAG, "NativeUserSettings::save key: " + key + ", with value: " + value);

        SharedPreferences settings = s_appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // apply() changes the in-memory preferences at once and writes to disk in the background,
        // without reporting failure.
        settings.edit().putString(key, value).apply();
    }
        
    private static String loadStringInternal(String key, String defaultValue) {
        // context may not be set yet
        if (s_appContext != null) {
            SharedPreferences settings = s_appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            if (settings != null) {
                return settings.getString(key, defaultValue);
            }
        } 

        // Reached when no context is set, so reads made before updateContext return the default.
        return defaultValue;
    }

    
    public static String loadString (String key){
        Log.v(TAG, "NativeUserSettings::load for key: " + key);

        return loadStringInternal(key, ""); // return empty string if key not exist 
    }      


    public static String loadDecodedString (String key){
        Log.v(TAG, "NativeUserSettings::loadDecodedString for key: " + key);

        String base64Value = loadStringInternal(key, ""); // return empty string if key not exist 
        String value = "";
        try {
            // If the UTF8 charset is unavailable, the exception is only printed and an empty
            // string is returned.
            value = new String(Base64.decode(base64Value, Base64.DEFAULT), "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return value;
    }    

    public static boolean containsKey (String key) {
        Log.v(TAG, "NativeUserSettings::containsKey for key: " + key);
        
        SharedPreferences settings = s_appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.contains(key);
    }
    
    public static void removeString(String key) {
        Log.v(TAG, "NativeUserSettings::remove key: " + key);
        SharedPreferences settings = s_appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        settings.edit().remove(key).apply();
    }


    public static boolean commit() {
        // Commits a new editor with no changes synchronously and returns whether that write
        // succeeded.
        return s_appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).edit().commit();
    }    
}
