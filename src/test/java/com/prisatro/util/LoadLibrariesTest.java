/*
 * Tests LoadLibraries.loadSharedLibraries through its replaceable loader. Loading moai links the
 * engine callbacks that ChartBoostHelper's delegate calls. A missing library answers false and
 * logs the UnsatisfiedLinkError under the Tango tag. A replaced loader receives the requested
 * name. The @After step puts System::loadLibrary back so a replaced loader does not carry into
 * later tests.
 */
package com.prisatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import me.tango.roadriot.ChartBoostHelper;

@RunWith(RobolectricTestRunner.class)
public class LoadLibrariesTest {
    @After
    public void restoreLoader() {
        LoadLibraries.setLibraryLoader(System::loadLibrary);
    }

    @Test
    public void engineLibraryLoadsAndCallbacksLink() {
        assertTrue(LoadLibraries.loadSharedLibraries("moai"));

        ChartBoostHelper.mChartboostDelegate.didCacheInterstitial("Level");

        // The delegate call shows up in the moai log, which shows the Java callback reached the
        // loaded library.
        assertEquals("AKUOnCacheInterstitial(Level)", ShadowLog.getLogsForTag("moai").get(0).msg);
    }

    @Test
    public void missingLibraryAnswersFalse() {
        assertFalse(LoadLibraries.loadSharedLibraries("no_such_library"));
        assertTrue(ShadowLog.getLogsForTag("Tango").get(0).msg.contains("LoadLibraries : java.lang.UnsatisfiedLinkError"));
    }

    @Test
    public void replacedLoaderIsUsed() {
        final List<String> loaded = new ArrayList<String>();
        LoadLibraries.setLibraryLoader(loaded::add);

        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));

        // The replaced loader saw exactly one request, for the name passed in.
        assertEquals(List.of("calvozo"), loaded);
    }
}
