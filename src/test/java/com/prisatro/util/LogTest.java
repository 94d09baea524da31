/*
 * Tests com.prisatro.util.Log, which prefixes every message with a module id and, for string tags,
 * the tag. It writes to the Android log under Tango by default, or to the calvozo native logger
 * after setUseTangoLogs(true). The tests cover severity mapping, level checks that stop templates
 * from being formatted, format failures, appended exception text, writer registration and gzip
 * compression. The @After step switches native logging off so each test starts on the Android log.
 * TangoEnvironment's core settings are read back from the loaded library.
 */
package com.prisatro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class LogTest {
    @After
    public void androidLogAgain() {
        com.prisatro.util.Log.setUseTangoLogs(false);
    }

    /**
     * Returns the newest entry for the tag, and throws if the tag has none.
     */
    private static ShadowLog.LogItem last(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        return items.get(items.size() - 1);
    }

    @Test
    public void tagMessageReachesAndroidLogByDefault() {
        com.prisatro.util.Log.d("Net", "up");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Tango");
        assertEquals(1, items.size());
        assertEquals(Log.DEBUG, items.get(0).type);
        // A string tag is logged under module 204, with the tag and message joined by " : ", all
        // under the Android tag Tango.
        assertEquals("moduleId: 204 : Net : up", items.get(0).msg);
    }

    @Test
    public void nativeLoggerTakesOverAndMapsSeverities() {
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        // From here on messages go to the calvozo log instead of Tango.
        com.prisatro.util.Log.setUseTangoLogs(true);

        // LogModule.network shows as module 131, and its messages carry no tag part.
        com.prisatro.util.Log.v(LogModule.network, "v");
        assertEquals(Log.VERBOSE, last("calvozo").type);
        assertEquals("moduleId: 131 : v", last("calvozo").msg);
        com.prisatro.util.Log.w("Net", "w");
        assertEquals(Log.WARN, last("calvozo").type);
        com.prisatro.util.Log.log(com.prisatro.util.Log.fatal, LogModule.network, "f");
        assertEquals(Log.ASSERT, last("calvozo").type);
        // A mask combining info and warn comes out at ERROR severity.
        com.prisatro.util.Log.log(com.prisatro.util.Log.info | com.prisatro.util.Log.warn, LogModule.network, "both");
        assertEquals(Log.ERROR, last("calvozo").type);
        assertEquals(0, ShadowLog.getLogsForTag("Tango").size());
    }

    @Test
    public void templatesFollowLevelChecksAndSurviveBadArguments() {
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        // Debug is enabled and verbose is not, so the verbose template below is dropped before any
        // formatting.
        assertTrue(com.prisatro.util.Log.d());
        assertFalse(com.prisatro.util.Log.v());

        com.prisatro.util.Log.v("T", "never %s", "formatted");
        com.prisatro.util.Log.i("T", "lap %d of %d", 3, 5);
        // A template short of arguments is logged as a format failure naming the template and the
        // arguments, instead of throwing. A message with no arguments is not formatted, so "100%"
        // stays literal.
        com.prisatro.util.Log.e("T", "lap %d of %d", 3);
        com.prisatro.util.Log.d("T", "100%");

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Tango");
        assertEquals(3, items.size());
        assertEquals("moduleId: 204 : T : lap 3 of 5", items.get(0).msg);
        assertTrue(items.get(1).msg.startsWith("moduleId: 204 : T : Failed to format template=\"lap %d of %d\" with args=\"[3]\""));
        assertEquals("moduleId: 204 : T : 100%", items.get(2).msg);
    }

    @Test
    public void exceptionTextFollowsTheMessage() {
        IllegalStateException failure = new IllegalStateException("boom");
        com.prisatro.util.Log.e("T", "failed: ", failure);
        // A null message leaves only the exception text after the module prefix.
        com.prisatro.util.Log.w(LogModule.network, null, failure);

        assertTrue(ShadowLog.getLogsForTag("Tango").get(0).msg.startsWith("moduleId: 204 : T : failed: java.lang.IllegalStateException: boom"));
        assertTrue(ShadowLog.getLogsForTag("Tango").get(1).msg.startsWith("moduleId: 131 : java.lang.IllegalStateException: boom"));
    }

    @Test
    public void writersAndCompressedFiles() throws Exception {
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        // Adding a writer that is already present, or removing one that is absent, answers false.
        assertTrue(com.prisatro.util.Log.addWriter("file"));
        assertFalse(com.prisatro.util.Log.addWriter("file"));
        assertTrue(com.prisatro.util.Log.removeWriter("file"));
        assertFalse(com.prisatro.util.Log.removeWriter("file"));

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File plain = new File(dir, "a.log");
        Files.write(plain.toPath(), "line one\nline two\n".getBytes(StandardCharsets.UTF_8));
        File gz = new File(dir, "a.log.gz");
        // Compression at level 9 must round-trip through GZIPInputStream. A missing source file
        // answers false rather than throwing.
        assertTrue(com.prisatro.util.Log.gzCompressFile(plain.getPath(), gz.getPath(), 9));
        assertEquals("line one\nline two\n", new String(new GZIPInputStream(new FileInputStream(gz)).readAllBytes(), StandardCharsets.UTF_8));
        assertFalse(com.prisatro.util.Log.gzCompressFile(new File(dir, "missing").getPath(), gz.getPath(), 9));
    }

    @Test
    public void environmentAnswersTheCoreSettings() {
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        assertEquals("standin", TangoEnvironment.getEnvironmentName());
        assertEquals("http://localhost:8080/cities.db", TangoEnvironment.getCitiesDbUrl());
        assertEquals("com.example.registration", TangoEnvironment.sdkIpcRegServerPackageName());
    }
}
