/*
 * Collects device, network, locale, SIM and app facts from Android APIs and returns most of them
 * as NUL-terminated UTF-8 in byte arrays the caller supplies. All methods are static and share one
 * Context, set by updateContext and cleared by removeFromPreviousContext, and many queries read
 * it, so it must be set first. The user agent is also kept in a static field: getUserAgent fills
 * it lazily, updateSettings refreshes it, and saveSettings and restoreSettings move it to and from
 * SharedPreferences. String results go through getCStr, which truncates them to fit the buffer,
 * and most wrappers catch and log failures instead of passing them on.
 */
package com.prisatro.iphelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prisatro.util.Log;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class IpHelper {
   /**
    * Null until updateContext and again after removeFromPreviousContext; calls that dereference it
    * then throw, and those wrapped in a catch fall back to their default result.
    */
   private static Context s_appContext = null;
   /**
    * The preferences file is named after the fully qualified class name.
    */
   private static final String PREFS_FILE = IpHelper.class.getName();
   private static final String KEY_USER_AGENT = "userAgent";
   private static final String logTag = "IPHELPER";
   /**
    * Cached user agent; null means unknown, which makes getUserAgent(false) query it and lets
    * restoreSettings fill it from storage.
    */
   private static String s_userAgent;

   public static void updateContext(Context c) {
      Log.e(logTag, "updateContext " + c);
      s_appContext = c;
   }

   public static void removeFromPreviousContext() {
      s_appContext = null;
   }

   public static void updateSettings() {
      // Forces a fresh query; if the query throws, getUserAgent keeps the previous value.
      s_userAgent = getUserAgent(true);
   }

   public static void saveSettings() {
      SharedPreferences preferences = s_appContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
      SharedPreferences.Editor edit = preferences.edit();

      // A null agent removes the stored key, so a later restoreSettings cannot bring back an old
      // value.
      if(s_userAgent != null) {
         //save the value only if it is set
         edit.putString(KEY_USER_AGENT, s_userAgent);
      } else {
         //remove the value if it is not set
         edit.remove(KEY_USER_AGENT);
      }

      // apply commits the edit asynchronously.
      edit.apply();
   }

   public static void restoreSettings() {
      SharedPreferences preferences = s_appContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
      // Only an empty cache is filled, so a value already fetched in this run wins over the stored
      // one; calling this before getUserAgent(false) lets a stored agent skip the WebView query.
      if(s_userAgent == null) {
         s_userAgent = preferences.getString(KEY_USER_AGENT, s_userAgent);
      }
   }

   /**
    * Writes each non-loopback IPv4 address as four consecutive bytes in network order and returns
    * how many were written; ips must hold at least four bytes, or the first write throws.
    */
   public static int /*size*/ getLocalIpv4Address(byte[] ips) {
      int ipCount = 0;
      try {
         for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
            NetworkInterface intf = en.nextElement();
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
               InetAddress inetAddress = enumIpAddr.nextElement();
               if (!inetAddress.isLoopbackAddress()) {
                  // A four-byte address is IPv4; sixteen-byte IPv6 addresses are skipped.
                  if (inetAddress.getAddress().length == 4) {
                     ips[ipCount * 4 + 0] = inetAddress.getAddress()[0];
                     ips[ipCount * 4 + 1] = inetAddress.getAddress()[1];
                     ips[ipCount * 4 + 2] = inetAddress.getAddress()[2];
                     ips[ipCount * 4 + 3] = inetAddress.getAddress()[3];
                     ipCount++;
                     // stop when the buffer has no room for another address
                     if((ipCount + 1) * 4 > ips.length) {
                         return(ipCount);
                     }
                  }
               }
            }
         }
      } catch (SocketException ex) {
         Log.e(logTag, ex.toString());
         // The count is reset, but any bytes already copied stay in the buffer.
         ipCount = 0;
      }
      return(ipCount);
   }

   public static int getDpi() {
      int displayDpi = 0;
      try {
         DisplayMetrics displayMetrics = new DisplayMetrics();
         WindowManager wm = (WindowManager) s_appContext.getSystemService(Context.WINDOW_SERVICE);
         // Reads the density of the default display; 0 is returned on any failure.
         wm.getDefaultDisplay().getMetrics(displayMetrics);
         displayDpi = displayMetrics.densityDpi;
      } catch (Exception e) {
         Log.e(logTag, e.toString());
      }
      return displayDpi;
   }

   public static int getScreenWidth() {
      int width = 0;
      try {
         // Metrics come from the application's resources; 0 is returned on failure.
         DisplayMetrics dm = s_appContext.getApplicationContext().getResources().getDisplayMetrics();
         width = dm.widthPixels;
      } catch (Exception e) {
         Log.e(logTag, e.toString());
      }

      return width;
   }

   public static int getScreenHeight() {
      int height = 0;
      try {
         DisplayMetrics dm = s_appContext.getApplicationContext().getResources().getDisplayMetrics();
         height = dm.heightPixels;
      } catch (Exception e) {
         Log.e(logTag, e.toString());
      }

      return height;
   }

   // Device Model & Platform Information
   public static void getDevName(byte[] buf) {
      String modelName = Build.MODEL;
      String productName = Build.PRODUCT;
      // Joined as model, underscore, product.
      String deviceName = modelName + "_" + productName;
      try {
         getCStr(buf, deviceName);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getOsVersion(byte[] buf) {
      String osVersion = Build.VERSION.RELEASE;
      try {
         getCStr(buf, osVersion);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static int getSdkInt() {
      // android.os.Build.VERSION.SDK_INT returns the SDK version of the software currently running on this hardware device . This value never changes while a device is booted, but it may increase when the hardware manufacturer provides an OTA update.
      return android.os.Build.VERSION.SDK_INT;
   }

   public static boolean needPersistentConnection() {
      final int SDK_INT = Build.VERSION.SDK_INT;
      // True only at API level 7 and below.
      return SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1;
   }

   // MAC Address
   public static void getMACAddr(byte[] buf) {
      // TODO: Check if we need to always check for a valid mac address even after re-installs?
      Log.v(logTag, "getMACAddr");
      WifiManager manager = (WifiManager) s_appContext.getSystemService(Context.WIFI_SERVICE);
      // If the Wi-Fi service or its connection info is unavailable, the buffer is left untouched.
      if (manager != null) {
         final WifiInfo connectionInfo = manager.getConnectionInfo();
         if (connectionInfo != null) {
            String macAddr = "";
            try {
               macAddr = connectionInfo.getMacAddress();
            } catch (NullPointerException e) {
              // Do nothing occasionally it throws that exception
            }

            // A null or empty address writes nothing.
            if(!TextUtils.isEmpty(macAddr)) {
               try {
                  getCStr(buf, macAddr);
               } catch(Exception e) {
                  Log.e(logTag, "Error performing getCStr: ", e);
               }
            }
         }
      }
   }

   public static void getAndroidID(byte[] buf) {
      Log.v(logTag, "getAndroidID");
      String id = Settings.Secure.getString(s_appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
      // Only a non-empty id is copied; the log below is reached when it is missing or the copy
      // fails, and the buffer is then not written.
      if(id != null && id.length() > 0) {
         try {
            getCStr(buf, id);
            return;
         } catch(Exception e) {
            Log.e(logTag, "Error performing getCStr: ", e);
         }
      }
      Log.e(logTag, "Unable to retrieve a valid Android id");
   }

   public static void getAndroidDeviceID(byte[] buf) {
      Log.v(logTag, "getAndroidDeviceID");
      TelephonyManager tm = (TelephonyManager) s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
      try {
         if(tm != null) {
            String id = tm.getDeviceId();
            if(id != null && id.length() > 0) {
               // An id of "0" is treated as absent and nothing is written.
               if(!"0".equals(id)) {
                  getCStr(buf, id);
               }
            }
         }
      } catch (SecurityException e) {
         // Only a SecurityException falls back to the Android id; an empty or absent id just
         // leaves the buffer untouched, which getDevID detects.
         Log.e(logTag, "Error performing getDeviceId:", e);
         // Unable to retrieve a valid device id we use the android id
         getAndroidID(buf);
      } catch(Exception e) {
         Log.e(logTag, "Error performing getCStr: ", e);
      }
   }

   // Unique Device ID
   public static void getDevID(byte[] buf) {
      Log.v(logTag, "getDevID");

      final int SDK_INT = Build.VERSION.SDK_INT;

      getAndroidDeviceID(buf);

      // Detection relies on buf[0] being zero before the call; a new array is zeroed, but a reused
      // buffer holding old data would skip every fallback.
      if(buf[0] == 0) {
         // If android version > = Gingerbread then get the Build.SERIAL
         if (SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            try {
               // Build.SERIAL is read by reflection; because the field is static, the object
               // passed to field.get is ignored.
               Class myClass = Class.forName("android.os.Build");
               // TODO it is possible to inline class fields into accessing class
               // and remove that field...
               Field field = myClass.getField("SERIAL");
               // if the value is null, this could be removed from setting
               // device_id will be null or ""
               // also it is possible to inline final static strings into accessing class
               String serial = (String) field.get(field);
               if(serial != null && serial.length() > 0) {
                  try {
                     getCStr(buf, serial);
                     return;
                  } catch(Exception e) {
                     Log.e(logTag, "Error performing getCStr: ", e);
                  }
               }
            } catch(Exception e) {
               Log.e(logTag, "Unable to get build serial information");
            }
         }
         // Reached on older versions, when the serial is missing or unusable, or when reflection
         // fails.
         getAndroidID(buf);
      }
   }

   public static  String getDevIDBase64() {
      String r = null;
      try {
         // IDs longer than 255 bytes are truncated by getCStr.
         final int bufLen = 256;
         byte[] buf = new byte[bufLen];
         getDevID(buf);

         String str = getString(buf);
         // getBytes uses the platform default charset.
         byte[] encodeStrBytes = str.getBytes();
         // NO_WRAP keeps the output on one line; r stays null if anything above throws.
         r = Base64.encodeToString(encodeStrBytes, Base64.NO_WRAP);
      } catch(Exception e) {
         Log.e(logTag, "Error performing getString: ", e);
      }
      return r;
   }

   // SIM Card Information
   public static void getNetworkCountryCode(byte[] buf) {
      try {
         TelephonyManager tm = (TelephonyManager)s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
         // Locale.US keeps the upper-casing independent of the device locale; a null telephony
         // service throws and is caught.
         String networkCountryCode = tm.getNetworkCountryIso().toUpperCase(Locale.US);
         getCStr(buf, networkCountryCode);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getSIMCountryCode(byte[] buf) {
      try {
         TelephonyManager tm = (TelephonyManager)s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
         String simCountryCode = tm.getSimCountryIso().toUpperCase(Locale.US);
         getCStr(buf, simCountryCode);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getLocaleCountryCode(byte[] buf) {
      try {
         // toUpperCase here follows the default locale.
         String localeCountryCode = Locale.getDefault().getCountry().toUpperCase();
         getCStr(buf, localeCountryCode);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getLanguageCode(byte[] buf) {
      try {
         String languageCode = Locale.getDefault().getLanguage();
         getCStr(buf, languageCode);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getCarrierInfo(byte[] buf) {
      try {
         TelephonyManager tm = (TelephonyManager)s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
         // Without a ready SIM, an empty string is written, so the buffer holds only the
         // terminator.
         if(tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
        	//TelephonyManager getSimOperator() would return String
        	// in "xxxxxx" format
        	String tmp = tm.getSimOperator();
            if (tmp != null) {
            	// The concatenation rebuilds the same string; an operator shorter than three
            	// characters makes substring throw, which is caught and writes nothing.
            	String str = tmp.substring(0,3) + tmp.substring(3);
            	getCStr(buf, str);
            }
         } else {
            getCStr(buf, "");
         }
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getCarrierPhoneNumber(byte[] buf) {
      try {
         TelephonyManager tm = (TelephonyManager)s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
         String serialNmbr = "";
         if(tm != null) {
            serialNmbr = tm.getLine1Number();
         }
         // A missing number becomes an empty string, so a terminator is always written.
         if(serialNmbr == null) {
            serialNmbr = "";
         }
         getCStr(buf, serialNmbr);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   public static void getLocale(byte[] buf) {
      try {
         // Language and country joined with an underscore, for example "en_US".
         String localeString = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
         getCStr(buf, localeString);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }
   /**
    * Copies at most buf.length-1 bytes and then a zero terminator; for example, "abcdef" into a
    * 4-byte buffer gives 'a','b','c',0. A zero-length buffer throws on the terminator write, and a
    * null string throws before anything is written.
    */
   private static void getCStr(byte[] buf, String copy) throws Exception {
      byte[] bytes = copy.getBytes("UTF-8");
      int i = 0;
      while (i < bytes.length && i < buf.length-1) {
         buf[i] = bytes[i];
         i++;
      }
      buf[i] = (byte) 0;
   }
   /**
    * Decodes up to the first zero byte, or the whole buffer if none is found.
    */
   private static String getString(byte[] buf) throws Exception {
      int i = 0;
      while (i < buf.length && buf[i] != 0) {
         i++;
      }
      return  new String(buf, 0, i, "UTF-8");
   }

   // Detect Phone Capability, (Telephony/SMS, Responsiveness, UI vs bkgd Capability, and any other capabilities/features that the platform has that we
   // may need )
   public static boolean isTelephonyAndSMSCapable() {
      boolean result = false;

      final int SDK_INT = Build.VERSION.SDK_INT;
      // API levels 11 through 13 always report false without consulting telephony.
      if (SDK_INT >= Build.VERSION_CODES.HONEYCOMB && SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
         result = false;
      } else {
        final TelephonyManager telMan = (TelephonyManager)s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
         // A ready SIM is required first; the SMS handler check runs only then.
         result = (telMan.getSimState() == TelephonyManager.SIM_STATE_READY);
         if (result) {
           result = result && isSMSCapable();
         }
      }

      return result;
   }

   public static boolean isTelephonyCapable() {
      final TelephonyManager telMan = (TelephonyManager)s_appContext.getSystemService(Context.TELEPHONY_SERVICE);
      final PackageManager pkgMan = s_appContext.getPackageManager();

      final Uri uriCall = Uri.parse("tel:");
      final Intent intentCall = new Intent(Intent.ACTION_CALL, uriCall);
      final List<ResolveInfo> listCall = pkgMan.queryIntentActivities(intentCall, PackageManager.MATCH_DEFAULT_ONLY);

      // The checks short-circuit left to right, so a null TelephonyManager is never asked for its
      // phone type.
      boolean result = !listCall.isEmpty() && telMan != null && telMan.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
      return result;
   }

   public static boolean isSMSCapable() {
      final PackageManager pkgMan = s_appContext.getPackageManager();

      final Uri uriSms = Uri.parse("smsto:");
      final Intent intentSms = new Intent(Intent.ACTION_SENDTO, uriSms);
      final List<ResolveInfo> listSms = pkgMan.queryIntentActivities(intentSms, PackageManager.MATCH_DEFAULT_ONLY);

      // True when at least one activity can handle a default-category smsto: send intent.
      return  !listSms.isEmpty();
   }

   public static String getUserAgent(boolean forceUpdate) {
      if(forceUpdate || s_userAgent == null) {
         // Seeded with the old value, so a failed query leaves the cache unchanged instead of
         // nulling it.
         String userAgentName = s_userAgent;
         try {
            // API 17 and later offer a static default; older levels need a WebView instance to
            // read its settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
               userAgentName = WebSettings.getDefaultUserAgent(s_appContext);
            } else {
               WebView wv = new WebView(s_appContext);
               WebSettings settings = wv.getSettings();
               userAgentName = settings.getUserAgentString();
            }
         } catch(Exception e) {
            e.printStackTrace();
         }
         s_userAgent = userAgentName;
      }
      return s_userAgent;
   }

   public static void getUserAgent(byte[] buf) {
      try {
         // If no agent could be obtained, getCStr throws on the null string, which is caught, and
         // the buffer is left untouched.
         String userAgentName = getUserAgent(false);
         getCStr(buf, userAgentName);
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   // We define a smart phone as a device whose screen size is smaller than "large"
   public static boolean isSmartPhone() {
      boolean isSmartPhone = false;

      // Example: a normal-size screen (2) or an undefined size (0) is below large (3) and counts
      // as a phone; large and xlarge do not.
      final int screenSize = s_appContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
      if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
         isSmartPhone = true;
      }

      return isSmartPhone;
   }


   /**
    * Unlike the other wrappers, this one rethrows after logging, so callers see lookup and copy
    * failures.
    */
   public static void getAppVersion(byte ver[]) throws Exception {
        try {
            String app_ver = s_appContext.getPackageManager().getPackageInfo(s_appContext.getPackageName(), 0).versionName;
            getCStr(ver, app_ver);
        } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * The package name is copied; failures are logged and rethrown.
    */
   public static void getBundleId(byte bundleId[]) throws Exception {
        try {
            getCStr(bundleId, s_appContext.getPackageName());
        } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }
   }

    /**
     * Returns null when the package cannot be found or the application declares no meta-data.
     */
    private static Bundle getMetaDataFromAppContext() {
      Bundle metaData = null;
      try {
         metaData = s_appContext.getPackageManager()
                 .getApplicationInfo(s_appContext.getPackageName(), PackageManager.GET_META_DATA)
                 .metaData;
      } catch (PackageManager.NameNotFoundException e) {
         Log.e(logTag, "getAppId: cannot get metadata: could not find package '" + s_appContext.getPackageName() + "'");
      }

      return metaData;
   }

   public static String getAppId() {
      String app_id = null;
      Bundle metaData = getMetaDataFromAppContext();
      if (metaData != null) {
        // A missing key yields null.
        app_id = metaData.getString("calvozo_app_id");
      }
      return app_id;
   }

   public static void getAppId(byte app_id[]) throws Exception {
      String appId = getAppId();
      // A missing id becomes an empty string, so the buffer always gets at least the terminator
      // unless the copy fails.
      if (appId == null) appId = "";
      try {
         getCStr(app_id, appId);
      } catch (Exception e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Copies Build.MANUFACTURER; failures are only logged.
    */
   public static void getManufacturer(byte buf[]) {
      String manufacturer = Build.MANUFACTURER;
      try {
         getCStr(buf, manufacturer);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   /**
    * Copies Build.MODEL alone, without the product part that getDevName adds.
    */
   public static void getModel(byte buf[]) {
      String modelName = Build.MODEL;
      try {
         getCStr(buf, modelName);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
