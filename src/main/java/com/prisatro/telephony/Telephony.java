/*
 * Bridges Android call state, service state and SMS sending to native code through one lazily
 * created instance. updateContext must run first: it creates that instance, registers the SMS-sent
 * receiver on the latest Context and subscribes to call-state and service-state changes.
 * Call-state changes are mapped to small integers and passed to onStateChangedNative. sendSms
 * stores a serial-keyed entry holding a random code and a callback, sends through SmsManager, and
 * the broadcast handler later matches the serial and code before calling back once. Sends started
 * from native code turn the result into an onSmsSentNative call.
 */
package com.prisatro.telephony;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.prisatro.corefacade.coremanagement.CoreManager;
import com.prisatro.corefacade.logger.KeyValueCollection;
import com.prisatro.util.Log;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Telephony extends PhoneStateListener {
    private static final String TAG = "com.prisatro.telephony.Telephony";

    private static Telephony            s_self = null;
    private static BroadcastReceiver    s_smsReceiver = null;
    private static TelephonyManager     s_telephonyManager = null;
    /**
     * Written by the listener callbacks and read by static methods that do not hold the same lock;
     * volatile makes each write visible to them.
     */
    private static volatile int         s_callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Starts as STATE_POWER_OFF, so isServiceAvailable returns false until the first service-state
     * callback.
     */
    private static volatile int         s_serviceState = ServiceState.STATE_POWER_OFF;

    private static final String EXTRA_SERIAL =
      "com.prisatro.telephony.SMS_SERIAL";
    private static final String EXTRA_CODE =
      "com.prisatro.telephony.SMS_CODE";
    private static final String ACTION_SMS_SENT =
      "com.prisatro.telephony.SMS_SENT_ACTION";
    private Context                     m_context;
    /**
     * Next serial to hand out; it serves both as the map key and as the PendingIntent request
     * code.
     */
    private int                         m_smsSerial = 0;
    /**
     * Pending sends keyed by serial; onReceiveSmsSend removes an entry once a broadcast with a
     * matching serial and code arrives.
     */
    private Map<Integer, SmsEntry>      m_smsEntries = new HashMap<Integer, SmsEntry>();

    public native void onStateChangedNative(int tangoState);
    private static native void onSmsSentNative(int nativeSerial, boolean result, int errorCode, String addr);

    /**
     * Holds what the sent-broadcast handler needs: the code to check, plus the number and callback
     * to report to.
     */
    private class SmsEntry {
        int securityCode;
        String phoneNumber;
        SmsCallback callback;
    }

    /**
     * Creates the singleton and its receiver once. Later calls move the receiver registration from
     * the previous Context to the new one, so it is registered on one Context at a time. A null
     * TelephonyManager returns before any of this and leaves s_telephonyManager null.
     */
    public static synchronized void updateContext(Context context)
    {
        if (context == null) {
            Log.e(TAG, "FATAL: updateContext(context = null)");
            return;
        }

        s_telephonyManager =
          (TelephonyManager) context.getSystemService(
                                  Context.TELEPHONY_SERVICE);
        if (s_telephonyManager == null) {
            Log.e(TAG, "FATAL: getSystemService() = null");
            return;
        }

        if (s_self == null) {
            s_self = new Telephony();
            s_smsReceiver =
              new BroadcastReceiver() {
                @Override
                public void onReceive(
                               Context receiverContext,
                               Intent intent) {
                    // getResultCode supplies the result that SmsManager attached to the sent
                    // broadcast.
                    s_self.onReceiveSmsSend(
                             receiverContext,
                             intent,
                             getResultCode());
                }
            };
        }
        if (s_self.m_context != null) {
            s_self.m_context.unregisterReceiver(s_smsReceiver);
        }
        s_self.m_context = context;
        context.registerReceiver(
                  s_smsReceiver,
                  new IntentFilter(ACTION_SMS_SENT));

        // Seeds the cached call state before listening, so s_callState is current before any
        // callback arrives.
        s_callState = s_telephonyManager.getCallState();

        int mask = PhoneStateListener.LISTEN_CALL_STATE |
                   PhoneStateListener.LISTEN_SERVICE_STATE;
        // After this, call-state changes reach onCallStateChanged and service-state changes reach
        // onServiceStateChanged.
        s_telephonyManager.listen(s_self, mask);
        Log.v(TAG,"in updateContext(), phone listener is registered");
    }

    /**
     * Stores the state before forwarding it, so onStateChanged sends the new value to native code.
     */
    @Override
    public synchronized void onCallStateChanged(int state, String incomingNumber) {
        s_callState = state;
        onStateChanged();
        super.onCallStateChanged(state, incomingNumber);
    }

    /**
     * Only caches the state for isServiceAvailable; service changes are not forwarded to native
     * code.
     */
    @Override
    public synchronized void onServiceStateChanged(ServiceState serviceState) {
        s_serviceState = serviceState.getState();
        super.onServiceStateChanged(serviceState);
    }

    /**
     * Maps RINGING to 2, OFFHOOK to 3, and IDLE or any other value to 0; for example, OFFHOOK
     * yields 3.
     */
    static private int callState2TangoState(int callState)
    {
        int tangoState = 0;
        switch (callState) {
            case TelephonyManager.CALL_STATE_RINGING:
                tangoState = 2;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                tangoState = 3;
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                tangoState = 0;
                break;
            default:
                tangoState = 0;
                break;
        }

        return tangoState;
    }

    private void onStateChanged()
    {
        Log.v(TAG,"in onStateChanged(), call state is " + s_callState);
        onStateChangedNative(callState2TangoState(s_callState));
    }

    /**
     * Prefers a fresh getCallState query and falls back to the cached value only when no manager
     * is set; before any update the initial IDLE maps to 0.
     */
    public static synchronized int getTangoState()
    {
        int callState = s_callState;
        if (s_telephonyManager != null) callState = s_telephonyManager.getCallState();

        Log.v(TAG,"in getTangoState(), call state is " + callState);
        return callState2TangoState(callState);
    }

    /**
     * Reports failures through the callback instead of throwing. Before updateContext it logs an
     * event and passes 622; an exception while sending logs the exception text and passes 714. The
     * callback must therefore be non-null.
     */
    public static void sendSms(String number, String message,  SmsCallback callback) {
        if (s_self != null) {
            try {
                s_self.sendSms_(number, message, callback);
            } catch (Exception e) {
                KeyValueCollection kv = KeyValueCollection.create();
                if (kv != null) {
                    kv.add("atm_event_type", "send_sms_exception");
                    kv.add("receiver_number", number);
                    kv.add("exception", e.toString());
                    CoreManager.getService().getCoreLogger().logUIEvent(kv);
                }
                callback.onSmsSent(714, number);
            }
        } else {
            KeyValueCollection kv = KeyValueCollection.create();
            if (kv != null) {
                kv.add("atm_event_type", "null_s_self");
                kv.add("receiver_number", number);
                CoreManager.getService().getCoreLogger().logUIEvent(kv);
            }
            callback.onSmsSent(622, number);
        }
    }

    /**
     * True when SmsManager splits the text into more than one part; a message that fits one SMS
     * gives one part and false.
     */
    public static boolean  willMessageSpanMultipleSMS(String message) {
        SmsManager defaultManager = SmsManager.getDefault();
        ArrayList<String> parts = defaultManager.divideMessage(message);
        return parts.size() > 1;
    }

    /**
     * The callback turns the result into a boolean that is true only for Activity.RESULT_OK, and
     * passes it, the raw code and the number to onSmsSentNative with the caller's serial. The 622
     * and 714 failure codes therefore arrive as false.
     */
    public static void sendSmsFromNative(String number, String message, final int nativeSerial) {
        Log.v(TAG, "in sendSMSFromNative(), number is:" + number + " message: " + message + ", serial is " + nativeSerial);

        SmsCallback callback = new SmsCallback() {
            @Override
            public void onSmsSent(int resultCode, String phoneNumber) {
                boolean success = (resultCode == Activity.RESULT_OK);
                onSmsSentNative(nativeSerial, success, resultCode, phoneNumber);
            }
        };

        sendSms(number, message, callback);
    }

    public static boolean isServiceAvailable(){
        return s_serviceState == ServiceState.STATE_IN_SERVICE;
    }

    /**
     * Private, so s_self, created in updateContext, is the only instance.
     */
    private Telephony()
    {
    }

    /**
     * Adds the network kind, dBm and ASU for the first reported cell only, and only when that cell
     * is LTE, GSM or CDMA. Other cell types, an empty list or an API level below 17 add nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void getSignalStrength(KeyValueCollection kv) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            List<CellInfo> allCellInfo = s_telephonyManager.getAllCellInfo();

            if (allCellInfo != null && allCellInfo.size() != 0) {
                CellInfo firstCell = allCellInfo.get(0);

                if (firstCell instanceof CellInfoLte) {
                    kv.add("network", "lte");
                    kv.add("dbm", Integer.toString(((CellInfoLte) firstCell).getCellSignalStrength().getDbm()));
                    kv.add("asu", Integer.toString(((CellInfoLte) firstCell).getCellSignalStrength().getAsuLevel()));
                } else if (firstCell instanceof CellInfoGsm) {
                    kv.add("network", "gsm");
                    kv.add("dbm", Integer.toString(((CellInfoGsm) firstCell).getCellSignalStrength().getDbm()));
                    kv.add("asu", Integer.toString(((CellInfoGsm) firstCell).getCellSignalStrength().getAsuLevel()));
                } else if (firstCell instanceof CellInfoCdma) {
                    kv.add("network", "cdma");
                    kv.add("dbm", Integer.toString(((CellInfoCdma) firstCell).getCellSignalStrength().getDbm()));
                    kv.add("asu", Integer.toString(((CellInfoCdma) firstCell).getCellSignalStrength().getAsuLevel()));
                }
            }
        }
    }

    /**
     * Stores the entry under the lock before sending, so a broadcast arriving right after the send
     * finds it. The Intent carries the serial and code back to onReceiveSmsSend.
     */
    private void sendSms_(String number, String message, SmsCallback callback) {
        Log.v(TAG, "in sendSMS(), number is:" + number + " message: " + message);
        final int serial;
        final int securityCode;
        synchronized (s_self) {
            // Post-increment: the first send gets serial 0, the next gets 1, and so on.
            serial = m_smsSerial++;
            // random code that the sent-broadcast must carry back to be accepted
            SecureRandom rand = new SecureRandom();
            securityCode = rand.nextInt();
            final SmsEntry e = new SmsEntry();
            e.securityCode = securityCode;
            e.phoneNumber = number;
            e.callback = callback;
            m_smsEntries.put(serial, e);
        }
        Intent intent = new Intent(ACTION_SMS_SENT);
        intent.putExtra(EXTRA_SERIAL, serial);
        intent.putExtra(EXTRA_CODE, securityCode);
        SmsManager defaultManager = SmsManager.getDefault();
        ArrayList<String> parts = defaultManager.divideMessage(message);
        ArrayList<PendingIntent> list = new ArrayList<PendingIntent>();
        // The serial doubles as the request code, so each send gets its own PendingIntent instead
        // of updating another send's extras.
        list.add(PendingIntent.getBroadcast(m_context, serial, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        Log.v(TAG, "in sendSMS(), sending to number:" + number + " message: "
                   + message + ", serial: " + serial);
        defaultManager.sendMultipartTextMessage(number, null, parts, list, null);
        KeyValueCollection kv = KeyValueCollection.create();
        if (kv != null) {
            kv.add("atm_event_type", "telephony_send_sms");
            kv.add("receiver_number", number);
            // The random code is logged under unique_id, the same key the result handler logs, so
            // send and result events can be paired.
            kv.add("unique_id", Integer.toString(securityCode));
            kv.add("call_state", Integer.toString(s_telephonyManager.getCallState()));
            kv.add("data_activity", Integer.toString(s_telephonyManager.getDataActivity()));
            kv.add("data_state", Integer.toString(s_telephonyManager.getDataState()));
            kv.add("sim_state", Integer.toString(s_telephonyManager.getSimState()));
            kv.add("roam", Boolean.toString(s_telephonyManager.isNetworkRoaming()));
            kv.add("msg_parts", Integer.toString(parts.size()));
            getSignalStrength(kv);
            CoreManager.getService().getCoreLogger().logUIEvent(kv);
        }
    }

    /**
     * Runs on each SMS-sent broadcast: it logs the result, then accepts it only if the serial is
     * pending and the code matches the stored one. A mismatch leaves the entry in the map and
     * calls nothing. A match removes the entry and then calls back outside the lock, so each entry
     * reports once.
     */
    private void onReceiveSmsSend(
            Context context,
            Intent intent,
            int resultCode) {
        // A missing serial or code reads as -1.
        int serial  = intent.getIntExtra(EXTRA_SERIAL, -1);
        int code    = intent.getIntExtra(EXTRA_CODE, -1);
        int errorCode    = intent.getIntExtra("errorCode", 195948557);
        KeyValueCollection kv = KeyValueCollection.create();
        if (kv != null) {
            kv.add("atm_event_type", "telephony_sms_result_handler");
            kv.add("unique_id", Integer.toString(code));
            kv.add("result_code", Integer.toString(resultCode));
            CoreManager.getService().getCoreLogger().logUIEvent(kv);
        }
        String s = "";
        // Builds a key:value; string of the extras for the log line below.
        Set<String> keySet = intent.getExtras().keySet();
        for (String k: keySet) {
            s+= k;
            s+= ":";
            s+= intent.getExtras().get(k).toString();
            s+= ";";
        }
        Log.v(TAG, "in onReceiveSmsSend(), serial is:" + serial + ", result is: " + resultCode + " error code:" + errorCode + " bundle size:" + intent.getExtras().size() + " kv: " + s);
        SmsEntry entry = null;
        synchronized (s_self) {
            entry = m_smsEntries.get(serial);
            // Rejects a broadcast whose serial matches a pending entry but whose code differs from
            // the one stored for it.
            if ((entry != null) && (entry.securityCode != code)) {

                Log.w(TAG, "SMS security code mismatched.  Actual " + code);
                entry = null;
            }
            if (entry != null) {
                m_smsEntries.remove(serial);
            }
        }
        if ((entry != null) && (entry.callback != null)) {
            Log.v(TAG, "callback result code:" + resultCode + " phone number: " + entry.phoneNumber);
            entry.callback.onSmsSent(resultCode, entry.phoneNumber);
        }
    }

    /**
     * Receives the raw result code and the number the SMS was sent to, either from the broadcast
     * handler or directly with 622 or 714 when sendSms fails.
     */
    public interface SmsCallback {
        void onSmsSent(int resultCode, String phoneNumber);
    }
}
