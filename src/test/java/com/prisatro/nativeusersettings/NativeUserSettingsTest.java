/*
 * Exercises NativeUserSettings as a key-value store of Base64 strings after updateContext.
 * loadString returns the stored text and loadDecodedString returns its decoded form. getAsBoolean
 * reads "MQ==" as true, and reads "MA==" and a missing key as false.
 */
package com.prisatro.nativeusersettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeUserSettingsTest {
    @Test
    public void savesLoadsDecodesAndRemoves() {
        NativeUserSettings.updateContext(RuntimeEnvironment.getApplication());
        NativeUserSettings.saveString("sound", "MQ==");
        NativeUserSettings.saveString("music", "MA==");

        assertEquals("MQ==", NativeUserSettings.loadString("sound"));
        assertEquals("1", NativeUserSettings.loadDecodedString("sound"));
        assertTrue(NativeUserSettings.getAsBoolean("sound"));
        assertFalse(NativeUserSettings.getAsBoolean("music"));
        assertFalse(NativeUserSettings.getAsBoolean("missing"));
        // A missing key loads as an empty string, not null.
        assertEquals("", NativeUserSettings.loadString("missing"));
        // Removing one key leaves the other in place, and commit still reports success afterwards.
        NativeUserSettings.removeString("sound");
        assertFalse(NativeUserSettings.containsKey("sound"));
        assertTrue(NativeUserSettings.containsKey("music"));
        assertTrue(NativeUserSettings.commit());
    }
}
