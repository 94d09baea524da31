/*
 * Routes log messages either to a native logger or to the Android log, choosing by a static flag
 * set through setUseTangoLogs. Tag-based overloads prefix the tag, attach the tango_client module
 * id and fall through to the moduleId overloads, which call log(priority, moduleId, message). With
 * the flag on, log sends the raw severity bit to logInternal; otherwise it maps the bit to an
 * Android priority. The boolean d(), e(), i(), v() and w() checks always ask the native
 * enabledInternal, and the varargs overloads format only after that check passes.
 */
package com.prisatro.util;

import android.support.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.IllegalFormatException;

public class Log extends LogModule {
    /**
     * Defaults to false, so log() writes through AndroidUtilLogUnhider until setUseTangoLogs(true)
     * selects logInternal.
     */
    private static boolean m_useTangoLogs = false;

    /**
     * These values equal android.util.Log's priority constants and are what
     * severity2androidPriority produces.
     */
    public static class Android {
        public static final int VERBOSE = 2;
        public static final int DEBUG = 3;
        public static final int INFO = 4;
        public static final int WARN = 5;
        public static final int ERROR = 6;
        public static final int ASSERT = 7;

        public static void println(int priority, String tag, String msg) {
            AndroidUtilLogUnhider.println(priority, tag, msg);
        }
    }

    // Severity bit flags passed to the native logger
    public static final int trace = 1 << 0;
    public static final int debug = 1 << 1;
    public static final int info  = 1 << 2;
    public static final int warn  = 1 << 3;
    public static final int error = 1 << 4;
    public static final int fatal = 1 << 5;

    /**
     * Each boolean check asks the native enabledInternal about module tango_client whatever
     * m_useTangoLogs holds, so calling one before the native library is linked throws
     * UnsatisfiedLinkError.
     */
    public static boolean d() {
        return enabled(debug);
    }

    public static boolean e() {
        return enabled(error);
    }

    public static boolean i() {
        return enabled(info);
    }

    public static boolean v() {
        return enabled(trace);
    }

    public static boolean w() {
        return enabled(warn);
    }

    /**
     * The moduleId overloads log with no enabled() check in Java and return 1 whether or not
     * anything was written.
     */
    public static int d(int moduleId, String message) {
        log(debug, moduleId, message);
        return 1;
    }

    public static int e(int moduleId, String message) {
        log(error, moduleId, message);
        return 1;
    }

    public static int i(int moduleId, String message) {
        log(info, moduleId, message);
        return 1;
    }

    public static int v(int moduleId, String message) {
        log(trace, moduleId, message);
        return 1;
    }

    public static int w(int moduleId, String message) {
        log(warn, moduleId, message);
        return 1;
    }

    public static int d(final int moduleId, final String message, final Throwable throwable) {
        log(debug, moduleId, addExceptionInfo(message, throwable).toString());
        return 1;
    }

    public static int e(final int moduleId, final String message, final Throwable throwable) {
        log(error, moduleId, addExceptionInfo(message, throwable).toString());
        return 1;
    }

    public static int i(final int moduleId, final String message, final Throwable throwable) {
        log(info, moduleId, addExceptionInfo(message, throwable).toString());
        return 1;
    }

    public static int v(final int moduleId, final String message, final Throwable throwable) {
        log(trace, moduleId, addExceptionInfo(message, throwable).toString());
        return 1;
    }

    public static int w(final int moduleId, final String message, final Throwable throwable) {
        log(warn, moduleId, addExceptionInfo(message, throwable).toString());
        return 1;
    }

    /**
     * Tag overloads log "tag : message" under tango_client, so tag "Net" with message "up" becomes
     * "Net : up"; a null tag or message shows as "null".
     */
    public static int d(final String tag, final String message) {
        return d(tango_client, tag + " : " + message);
    }

    public static int e(final String tag, final String message) {
        return e(tango_client, tag + " : " + message);
    }

    public static int i(final String tag, final String message) {
        return i(tango_client, tag + " : " + message);
    }

    public static int v(final String tag, final String message) {
        return v(tango_client, tag + " : " + message);
    }

    public static int w(final String tag, final String message) {
        return w(tango_client, tag + " : " + message);
    }

    public static int d(final String tag, final String message, final Throwable throwable) {
        return d(tango_client, tag + " : " + message, throwable);
    }

    public static int e(final String tag, final String message, final Throwable throwable) {
        return e(tango_client, tag + " : " + message, throwable);
    }

    public static int i(final String tag, final String message, final Throwable throwable) {
        return i(tango_client, tag + " : " + message, throwable);
    }

    public static int v(final String tag, final String message, final Throwable throwable) {
        return v(tango_client, tag + " : " + message, throwable);
    }

    public static int w(final String tag, final String message, final Throwable throwable) {
        return w(tango_client, tag + " : " + message, throwable);
    }

    /**
     * The level is checked first, so the template is formatted only when enabled. The inner
     * Log.d(tag, String) binds to the two-String overload, because exact-arity matches are chosen
     * before varargs ones, so the call does not recurse.
     */
    public static void d(@NonNull final String tag, @NonNull final String template, final Object... args) {
        if (d()) {
            Log.d(tag, safeFormat(template, args));
        }
    }

    /**
     * When template and args disagree, for example "%d" with args ["x"], this returns a
     * description of the failure instead of throwing. The fallback uses only %s, which accepts any
     * argument. A null template still throws NullPointerException, which is not an
     * IllegalFormatException.
     */
    private static String safeFormat(@NonNull String template, Object[] args) {
        String message;
        try {
            message = String.format(template, args);
        } catch (final IllegalFormatException e) {
            message = String.format("Failed to format template=\"%s\" with args=\"%s\" exception message=%s",
                                    template, Arrays.toString(args), e.getMessage());
        }

        return message;
    }

    public static void i(@NonNull final String tag, @NonNull final String template, final Object... args) {
        if (Log.i()) {
            Log.i(tag, safeFormat(template, args));
        }
    }

    /**
     * The throwable comes before the template so that it is not absorbed into the varargs; it is
     * forwarded to the (tag, message, throwable) overload, which appends the stack trace.
     */
    public static void i(@NonNull final String tag, @NonNull final Throwable throwable, @NonNull final String template, final Object... args) {
        if (Log.i()) {
            Log.i(tag, safeFormat(template, args), throwable);
        }
    }

    public static void e(@NonNull final String tag, @NonNull final String template, final Object... args) {
        if (Log.e()) {
            Log.e(tag, safeFormat(template, args));
        }
    }

    public static void e(@NonNull final String tag, @NonNull final Throwable throwable, @NonNull final String template, final Object... args) {
        if (Log.e()) {
            Log.e(tag, safeFormat(template, args), throwable);
        }
    }

    public static void v(@NonNull final String tag, @NonNull final String template, final Object... args) {
        if (Log.v()) {
            Log.v(tag, safeFormat(template, args));
        }
    }

    public static void v(@NonNull final String tag, @NonNull final Throwable throwable, @NonNull final String template, final Object... args) {
        if (Log.v()) {
            Log.v(tag, safeFormat(template, args), throwable);
        }
    }

    public static void w(@NonNull final String tag, @NonNull final String template, final Object... args) {
        if (Log.w()) {
            Log.w(tag, safeFormat(template, args));
        }
    }

    public static void w(@NonNull final String tag, @NonNull final Throwable throwable, @NonNull final String template, final Object... args) {
        if (Log.w()) {
            Log.w(tag, safeFormat(template, args), throwable);
        }
    }

    /**
     * printStackTrace writes the full trace, including "Caused by" chains, into the StringWriter,
     * and closing the PrintWriter flushes it before toString. A null throwable throws
     * NullPointerException.
     */
    public static String getExceptionInfoString(final Throwable throwable) {
        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }

    /**
     * Null parts are skipped, so a null message and a null throwable give an empty builder;
     * otherwise the trace follows the message with no separator.
     */
    protected static StringBuilder addExceptionInfo(String message, Throwable throwable) {
        StringBuilder builder = new StringBuilder();

        if (message != null) {
            builder.append(message);
        }

        if (throwable != null) {
            builder.append(getExceptionInfoString(throwable));
        }

        return builder;
    }

    public static void setUseTangoLogs(boolean useTango) {
        m_useTangoLogs = useTango;
    }

    public static void log(int moduleId, String message) {
        log(debug, moduleId, message);
    }

    /**
     * As an example, on the Android path warn for module 204 with message "x" prints priority WARN
     * (5) under tag "Tango" as "moduleId: 204 : x".
     */
    public static void log(int priority, int moduleId, String message) {
        if (m_useTangoLogs) {
            logInternal(priority, moduleId, message);
        } else {
            int androidPriority = severity2androidPriority(priority);
            AndroidUtilLogUnhider.println(androidPriority, "Tango", "moduleId: " + moduleId + " : " + message);
        }
    }

    /**
     * The module is always tango_client, so this never reflects the setting for whatever module a
     * later log call uses.
     */
    public static boolean enabled(int priority) {
        return enabledInternal(priority, tango_client);
    }

    /**
     * Matching is by exact value, so a combined mask such as debug | info (6) falls to the default
     * and maps to ERROR, as error itself does.
     */
    private static int severity2androidPriority(int pri) {
        switch (pri) {
            case Log.trace:
                return Android.VERBOSE;
            case Log.debug:
                return Android.DEBUG;
            case Log.info:
                return Android.INFO;
            case Log.warn:
                return Android.WARN;
            case Log.fatal:
                return Android.ASSERT;
            default:
                return Android.ERROR;
        }
    }

    /**
     * These natives bind to the loaded native library; calling any of them before it is linked
     * throws UnsatisfiedLinkError.
     */
    private static native void logInternal(int priority, int moduleId, String message);

    private static native boolean enabledInternal(int priority, int moduleId);

    public static native boolean addWriter(String name);

    public static native boolean removeWriter(String name);

    public static native boolean gzCompressFile(String ressfn, String destfn, int level);
}
