/*
 * Checks under Robolectric that IpHelper copies app and device strings into byte buffers the
 * caller owns, and that it reports the device ID in Base64. device() hands the application to
 * IpHelper.updateContext before every test. cString reads a buffer back only up to its first zero
 * byte, so each assertion relies on IpHelper writing a terminating zero. The device ID test
 * removes one source at a time to walk the fallback order.
 */
package com.prisatro.iphelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class IpHelperTest {
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        IpHelper.updateContext(app);
    }

    /**
     * Decodes the bytes before the first zero as UTF-8, or the whole array when no byte is zero;
     * for example, {'e','n','_',0} reads as "en_".
     */
    private static String cString(byte[] buf) {
        int n = 0;
        while (n < buf.length && buf[n] != 0) {
            n++;
        }
        return new String(buf, 0, n, StandardCharsets.UTF_8);
    }

    @Test
    public void answersDeviceAndAppDetails() throws Exception {
        byte[] buf = new byte[64];
        IpHelper.getAppVersion(buf);
        assertEquals("1.0", cString(buf));
        IpHelper.getBundleId(buf);
        assertEquals("me.tango.roadriot", cString(buf));
        IpHelper.getModel(buf);
        assertEquals(Build.MODEL, cString(buf));
        assertEquals(35, IpHelper.getSdkInt());
        assertTrue(IpHelper.isSmartPhone());
    }

    @Test
    public void copiesAreCutToTheBufferAndTerminated() {
        // The default locale is set so getLocale has a known input. The four-byte buffer holds at
        // most three characters plus the zero at index 3, so the copy is cut to "en_".
        Locale.setDefault(Locale.US);
        byte[] buf = new byte[] { 9, 9, 9, 9 };
        IpHelper.getLocale(buf);
        assertEquals("en_", cString(buf));
        assertEquals(0, buf[3]);
        // A one-byte buffer has room only for the terminator, so no character of the language code
        // fits and index 0 becomes zero.
        byte[] one = new byte[] { 9 };
        IpHelper.getLanguageCode(one);
        assertEquals(0, one[0]);
    }

    @Test
    public void deviceIdFallsBackFromDeviceIdToSerialToAndroidId() {
        // Each step removes the source used before it. A device ID of "0" sends IpHelper to
        // Build.SERIAL, and an empty serial sends it on to the secure ANDROID_ID setting.
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setDeviceId("356938035643809");
        assertEquals("356938035643809", decoded(IpHelper.getDevIDBase64()));

        shadowOf(tm).setDeviceId("0");
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "R58M12ABC");
        assertEquals("R58M12ABC", decoded(IpHelper.getDevIDBase64()));

        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", decoded(IpHelper.getDevIDBase64()));

        // Unlike the cut copies above, the test expects this two-byte buffer to still read "x"
        // after getDevID.
        byte[] written = new byte[] { 'x', 0 };
        IpHelper.getDevID(written);
        assertEquals("x", cString(written));
    }

    /**
     * Turns getDevIDBase64's output back into UTF-8 text so the tests compare the raw ID.
     */
    private static String decoded(String base64) {
        return new String(Base64.decode(base64, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
