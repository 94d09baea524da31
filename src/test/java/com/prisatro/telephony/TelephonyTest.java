/*
 * Tests Telephony's call state, service state and SMS sending against the calvozo native library
 * and Robolectric's SmsManager. Each send records a sent PendingIntent whose intent carries a
 * serial and a code. lastSentIntent pulls that intent back out, and sentBroadcast replays it as
 * the platform's completion broadcast with a chosen result code. Results reach either a Java
 * SmsCallback or native code, which logs them under the calvozo tag. The before-step clears s_self
 * and calls updateContext again, so each test starts with a driver bound to the current
 * application.
 */
package com.prisatro.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.prisatro.util.LoadLibraries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TelephonyTest {
    /**
     * Extra keys in the sent intent: the request serial, and a per-request code that a completion
     * broadcast must match.
     */
    private static final String EXTRA_SERIAL = "com.prisatro.telephony.SMS_SERIAL";
    private static final String EXTRA_CODE = "com.prisatro.telephony.SMS_CODE";
    private Application app;
    private final List<String> sent = new ArrayList<String>();
    private final Telephony.SmsCallback callback = (resultCode, number) -> sent.add(resultCode + " " + number);

    @Before
    public void deviceWithSmsSubscription() {
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        app = RuntimeEnvironment.getApplication();
        // Subscription 1 lets sends go through here. localFailuresAnswer714And622 switches to the
        // default subscription instead to make sending fail.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // a fresh driver per test, as in a new process: the previous test's context is gone
        ReflectionHelpers.setStaticField(Telephony.class, "s_self", null);
        Telephony.updateContext(app);
    }

    private static List<String> nativeLog() {
        return ShadowLog.getLogsForTag("calvozo").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Recovers the intent inside the first sent PendingIntent of the latest multipart send, which
     * Telephony expects back when the send completes.
     */
    private static Intent lastSentIntent() {
        return shadowOf(shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getSentIntents().get(0)).getSavedIntent();
    }

    /**
     * Delivers that intent as an ordered broadcast carrying resultCode, the way the platform
     * reports a finished send. Idling lets Telephony's receiver run before this returns.
     */
    private void sentBroadcast(Intent intent, int resultCode) {
        app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callStateAndSmsResultsReachNative() {
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Off-hook is reported as 3, written as 2 + 1, and the same value reaches native code as
        // onStateChangedNative 3.
        assertEquals(2 + 1, Telephony.getTangoState());
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(tm).setServiceState(inService);
        assertTrue(Telephony.isServiceAvailable());

        // Each native send's serial comes back with its outcome, and error is the SmsManager
        // result code. Activity.RESULT_OK (-1) gives result=true error=-1, and
        // RESULT_ERROR_NO_SERVICE (4) gives result=false error=4.
        Telephony.sendSmsFromNative("+15550100", "hi", 42);
        sentBroadcast(lastSentIntent(), Activity.RESULT_OK);
        Telephony.sendSmsFromNative("+15550101", "hi", 43);
        sentBroadcast(lastSentIntent(), SmsManager.RESULT_ERROR_NO_SERVICE);

        List<String> log = nativeLog();
        assertTrue(log.contains("onStateChangedNative 3"));
        assertTrue(log.contains("onSmsSentNative serial=42 result=true error=-1 to +15550100"));
        assertTrue(log.contains("onSmsSentNative serial=43 result=false error=4 to +15550101"));
    }

    @Test
    public void sentBroadcastMustCarryTheSerialAndSecurityCode() {
        Telephony.sendSms("+15550102", "rematch", callback);
        Intent intent = lastSentIntent();
        int code = intent.getIntExtra(EXTRA_CODE, 0);

        // Copies with the code off by one or the serial moved by 100 are ignored. Only the genuine
        // intent reaches the callback, and only once even when delivered twice.
        sentBroadcast(new Intent(intent).putExtra(EXTRA_CODE, code + 1), Activity.RESULT_OK);
        sentBroadcast(new Intent(intent).putExtra(EXTRA_SERIAL, intent.getIntExtra(EXTRA_SERIAL, 0) + 100), Activity.RESULT_OK);
        assertEquals(List.of(), sent);
        sentBroadcast(intent, Activity.RESULT_OK);
        sentBroadcast(intent, Activity.RESULT_OK);
        assertEquals(List.of("-1 +15550102"), sent);
        // The log line for this send carries the same code as unique_id.
        assertTrue(ShadowLog.getLogsForTag("Tango").stream().anyMatch(item -> item.msg.contains("unique_id=" + code)));
    }

    @Test
    public void localFailuresAnswer714And622() {
        // the default subscription, which the device has no SMS service for
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId",
                ReflectionHelpers.getStaticField(SubscriptionManager.class, "DEFAULT_SUBSCRIPTION_ID"));
        // With no SMS service on the default subscription, the callback gets 714. Once s_self is
        // cleared, sendSms answers 622 and logs the receiver number, and the native path reports
        // error 622 too.
        Telephony.sendSms("+15550103", "x", callback);
        ReflectionHelpers.setStaticField(Telephony.class, "s_self", null);
        Telephony.sendSms("+15550104", "x", callback);
        Telephony.sendSmsFromNative("+15550105", "x", 44);

        assertEquals(List.of("714 +15550103", "622 +15550104"), sent);
        assertTrue(nativeLog().contains("onSmsSentNative serial=44 result=false error=622 to +15550105"));
        assertTrue(ShadowLog.getLogsForTag("Tango").stream().anyMatch(item -> item.msg.equals("moduleId: 256 : atm_event_type=null_s_self;receiver_number=+15550104")));
    }

    @Test
    public void longMessagesSpanSeveralSms() {
        assertFalse(Telephony.willMessageSpanMultipleSMS("short"));
        // 161 characters is one more than a single 7-bit SMS holds.
        assertTrue(Telephony.willMessageSpanMultipleSMS("x".repeat(161)));
    }
}
