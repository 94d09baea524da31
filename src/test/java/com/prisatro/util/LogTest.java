package com.prisatro.util;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @Test
    public void tagMessageReachesAndroidLogByDefault() {
        com.prisatro.util.Log.d("Net", "up");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Tango");
        assertEquals(1, items.size());
        assertEquals(Log.DEBUG, items.get(0).type);
        assertEquals("moduleId: 204 : Net : up", items.get(0).msg);
    }
}
