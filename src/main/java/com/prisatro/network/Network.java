/*
 * Keeps the process-wide view of the active network in static state. updateContext must run first
 * to fetch the connectivity, Wi-Fi and telephony managers. After that, connectivity broadcasts in
 * onReceive replace the cached NetworkInfo and WifiInfo and call the native
 * sendNetworkChangeMessage. Static queries read the cached or live network type, subtype and
 * BSSID, switch Wi-Fi off during a call and restore it afterwards, and build a Gson JSON snapshot
 * of cell and network details. The static methods and onReceive share the Network class lock.
 */
package com.prisatro.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoLte;
import android.telephony.CellSignalStrengthLte;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.google.gson.Gson;
import com.prisatro.util.Log;

import java.util.List;

/**
 * All state is static, so any receiver instance and the static methods see the same cached
 * network.
 */
public class Network extends BroadcastReceiver {
    private static final String TAG = "com.prisatro.network.Network";

    private static ConnectivityManager          s_connectivityManager = null;
    private static WifiManager                  m_wifiManager = null;
    /**
     * Last connected network seen by updateContext or onReceive; it becomes null after a
     * disconnect broadcast.
     */
    private static NetworkInfo                  m_networkInUse = null;

    private static TelephonyManager             s_telephonyManager = null;

    /**
     * Wi-Fi on/off state captured before a call forces Wi-Fi off, so that
     * restoreCustomerWifiSettingAfterCall can put it back.
     */
    static private boolean m_customWifiSetting = false;
    /**
     * True from the moment enforce3GWhileInCall disables Wi-Fi until restore runs. It stops
     * repeated enforce calls from recapturing the setting while Wi-Fi is already forced off, which
     * would save false.
     */
    static private boolean m_beingEnforced = false;
    /**
     * Connection info of the Wi-Fi in use, compared by BSSID; null whenever the cached network is
     * not Wi-Fi.
     */
    static private WifiInfo m_wifiInUse = null;

    /**
     * Fetches the three system managers in order and stops at the first null, leaving the later
     * ones null; the other methods test their manager before use. It then samples the Wi-Fi
     * setting and the active network, and caches the WifiInfo only when that network is Wi-Fi.
     */
    public static synchronized void updateContext(Context context)
    {
        if (context == null) {
            Log.e(TAG, "FATAL: updateContext(context = null)");
            return;
        }

        s_connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (s_connectivityManager == null) {
            Log.e(TAG, "FATAL: getSystemService() = null");
            return;
        }

        m_wifiManager  = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (m_wifiManager == null) {
            Log.e(TAG, "FATAL: getSystemService() = null");
            return;
        }

        s_telephonyManager =
          (TelephonyManager) context.getSystemService(
                                  Context.TELEPHONY_SERVICE);
        if (s_telephonyManager == null) {
            Log.e(TAG, "FATAL: getSystemService() = null");
            return;
        }

        // Must follow the m_wifiManager assignment, since getCustomerWifiSetting returns false
        // while the manager is null.
        m_customWifiSetting = getCustomerWifiSetting();
        m_networkInUse = s_connectivityManager.getActiveNetworkInfo();

        if (m_networkInUse != null) {
            String networkStatusText = "Connectivity Manager set " + ((m_networkInUse == null) ? "null" : m_networkInUse.toString()) + " ";
            if (m_networkInUse.getType() == ConnectivityManager.TYPE_WIFI) {
                if (m_wifiManager.getConnectionInfo() != null) {
                    m_wifiInUse = m_wifiManager.getConnectionInfo();
                    networkStatusText += "Wifi " + ((m_wifiInUse == null) ? "null" : m_wifiInUse.getBSSID());
                }
            }
            Log.d(TAG, networkStatusText);
        }
    }

    /**
     * Updates the cache only from CONNECTIVITY_ACTION broadcasts and notifies native code only
     * when the cached network actually changes to a connected one or is cleared.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The class lock, as in the static methods, because every field is static.
        synchronized (Network.class) {
            String action = intent.getAction();
            // s_connectivityManager is set only by updateContext, so a broadcast before it has no
            // managers to query and is dropped.
            if (s_connectivityManager == null) {
                Log.d(TAG, "Ignoring pre-init network event (normal during reboot)");
                return;
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Log.v(TAG, "Handling CONNECTIVITY_ACTION");

                //now try to get new connectivity info
                NetworkInfo network = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                // Uses the NetworkInfo carried in the broadcast rather than asking the manager
                // again.
                if (network != null && network.isConnected()) {
                    if ((m_networkInUse != null) && (network != null))
                        Log.v(TAG, "old network " + ((m_networkInUse == null) ? "null" : m_networkInUse.toString()));

                    //now we have to return back observers what to do
                    String networkStatusText = "send network changed " + ((m_networkInUse == null) ? "null" : m_networkInUse.toString()) + " ";
                    // The previous network has already been written into the log text before this
                    // assignment replaces it.
                    m_networkInUse = network;

                    // A non-Wi-Fi network clears m_wifiInUse, so getNetworkBSSID then returns an
                    // empty string and isSameWifiAccessPoint returns false.
                    if (m_networkInUse.getType() == ConnectivityManager.TYPE_WIFI) {
                        m_wifiInUse = m_wifiManager.getConnectionInfo();
                        networkStatusText += "Wifi " + ((m_wifiInUse == null) ? "null" : m_wifiInUse.getBSSID()) + " ";
                    } else {
                        m_wifiInUse = null;
                    }

                    Log.v(TAG, networkStatusText);

                    // try to call observer native function sendNetworkChangeMessage
                    sendNetworkChangeMessage();
                } else {
                    // A disconnect is reported only when a network was cached and the broadcast
                    // carried a NetworkInfo; a broadcast without that extra changes nothing.
                    // Repeated disconnect broadcasts notify once, because the first one clears
                    // m_networkInUse.
                    if ( (m_networkInUse != null) && (network != null) && !network.isConnected() ) {
                        m_networkInUse = null;
                        m_wifiInUse = null;  // need reconsider whether to forget this wifi connection

                        sendNetworkChangeMessage();
                    }
                    Log.v(TAG, "unconnected network change");
                }
            }
        }
    }

    /**
     * Implemented in native code through JNI; onReceive calls it with the class lock held after
     * each change to the cached network.
     */
    native public void sendNetworkChangeMessage();

    /**
     * True only when both WifiInfo objects exist, both BSSIDs are non-null and the strings are
     * equal. For example, a cached BSSID equal to the argument's gives true, while an argument
     * with a null BSSID gives false.
     */
    synchronized public boolean isSameWifiAccessPoint(WifiInfo wifiInfo) {
        return !((wifiInfo == null) || (wifiInfo.getBSSID() == null) || (m_wifiInUse == null) || (m_wifiInUse.getBSSID() == null))
                && (m_wifiInUse.getBSSID().compareTo(wifiInfo.getBSSID()) == 0);
    }

    /**
     * Returns the active network's type constant. It returns -1 when updateContext has not set the
     * manager, when there is no active network, or when the network reports that it is
     * unavailable.
     */
    public static synchronized int getNetworkStatus() {
        int      status = -1;

        if (s_connectivityManager == null) {
            Log.e(TAG, "FATAL: s_connectivityManager() = null");
            return status;
        }
        NetworkInfo networkInfo = s_connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.e(TAG, "FATAL: getActiveNetworkInfo() = null");
            return status;
        }
        if (networkInfo.isAvailable()) {
            status = networkInfo.getType(); // ConnectivityManager.TYPE_MOBILE,  ConnectivityManager.TYPE_WIFI, etc;
        }

        return status;
    }

    /**
     * Applies the same checks as getNetworkStatus but returns the subtype, with -1 in each failing
     * case.
     */
    public static synchronized int getNetworkSubtype() {
        int      status = -1;

        if (s_connectivityManager == null) {
            Log.e(TAG, "FATAL: s_connectivityManager() = null");
            return status;
        }

        NetworkInfo networkInfo = s_connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Log.e(TAG, "FATAL: getActiveNetworkInfo() = null");
            return status;
        }

        if (networkInfo.isAvailable()) {
            status = networkInfo.getSubtype();
        }

        return status;
    }

    /**
     * Returns an empty string when no Wi-Fi is cached; otherwise it passes through whatever
     * getBSSID returns.
     */
    public static synchronized String getNetworkBSSID() {
        return (m_wifiInUse == null) ? "" :  m_wifiInUse.getBSSID();
    }

    /**
     * Turns Wi-Fi off only while a non-Wi-Fi network is cached, so a call carried over Wi-Fi keeps
     * its link. The user's setting is captured first so that restore can reapply it. Returns true
     * in every case, including when nothing changed or setWifiEnabled threw.
     */
    static public synchronized boolean enforce3GWhileInCall() {
        if (m_beingEnforced == false) {
            // Recaptured on each call until enforcement starts; once m_beingEnforced is set, the
            // saved value stays fixed.
            m_customWifiSetting = getCustomerWifiSetting();

            if (   (s_connectivityManager != null)
                && (m_wifiManager != null)
                && (m_networkInUse != null)
                && (m_networkInUse.getType() != ConnectivityManager.TYPE_WIFI)) {
                try {
                    m_wifiManager.setWifiEnabled(false);
                    // Set only after setWifiEnabled returns, so a thrown exception leaves
                    // enforcement off and the next call tries again.
                    m_beingEnforced = true;
                    Log.d(TAG, "enforce3GInCall disabled Wifi");
                } catch (RuntimeException e) {
                    // ignore exception
                    Log.e(TAG, "Caught RuntimeException exception on disable Wifi service: ", e);
                }
            }
        }

        return true;
    }

    /**
     * Clears enforcement first, then calls setWifiEnabled only if the current state differs from
     * the saved one. The saved value is whatever updateContext or the last enforce3GWhileInCall
     * read. Always returns true.
     */
    public static synchronized boolean restoreCustomerWifiSettingAfterCall() {
        m_beingEnforced = false;
        if ((m_wifiManager != null) && (m_wifiManager.isWifiEnabled() != m_customWifiSetting)) {
            try {
                m_wifiManager.setWifiEnabled(m_customWifiSetting);
                Log.v(TAG, "restore CustomerWifiSettingAfterCall() to " + m_customWifiSetting);
            } catch (RuntimeException e) {
                // ignore exception
                Log.e(TAG, "Caught RuntimeException exception on restoring Wifi service: ", e);
            }
        }

        return true;
    }

    /**
     * Counts Wi-Fi as on while it is still enabling, so a call placed during startup restores it
     * to on; returns false before updateContext sets the manager.
     */
    public static synchronized boolean getCustomerWifiSetting() {
        if (null != m_wifiManager) {
            return (m_wifiManager.isWifiEnabled()
                    || (m_wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
                    || (m_wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING));
        }

        return false;
    }

    /**
     * Fills a CellAndNetworkInfo from whichever managers are set and serializes it with Gson;
     * fields it cannot fill keep their Java defaults of 0, false or null. Any exception is logged
     * and the method returns an empty string instead of partial JSON.
     */
    public static synchronized String getCellAndNetworkInfoJsonStr() {
        String jsonStr = "";

        try {
            CellAndNetworkInfo   networkInfo = new CellAndNetworkInfo();
            if (s_telephonyManager != null) {
                // Only a GSM cell location fills these fields; any other location type leaves cid,
                // lac and psc at 0.
                if (s_telephonyManager.getCellLocation() instanceof GsmCellLocation) {
                    GsmCellLocation location = (GsmCellLocation) s_telephonyManager.getCellLocation();
                    if (location != null) {
                        networkInfo.cid = location.getCid();
                        networkInfo.lac = location.getLac();
                        networkInfo.psc = location.getPsc();
                    }
                }

                List<NeighboringCellInfo> nbcList = s_telephonyManager.getNeighboringCellInfo();
                if ((nbcList == null) || (nbcList.size() == 0)) {
                    networkInfo.nbcList = new CellAndNetworkInfo.CInfo[0];
                } else {
                    networkInfo.nbcList = new CellAndNetworkInfo.CInfo[nbcList.size()];
                    for (int i = 0; i < nbcList.size(); i++) {
                        networkInfo.nbcList[i] = new CellAndNetworkInfo.CInfo(nbcList.get(i));
                    }
                }

                // getAllCellInfo exists from API 17, so older devices leave tac and the css fields
                // at 0.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    List<CellInfo> cellInfoList = s_telephonyManager.getAllCellInfo();
                    if (cellInfoList != null) {
                        for (CellInfo info : cellInfoList) {
                            if (info instanceof CellInfoLte) {
                                CellIdentityLte cellIdentityLte = ((CellInfoLte) info).getCellIdentity();
                                if (cellIdentityLte != null) {
                                    networkInfo.tac = cellIdentityLte.getTac();

                                    CellSignalStrengthLte cellSignalStrengthLte = ((CellInfoLte) info).getCellSignalStrength();
                                    if (cellSignalStrengthLte != null) {
                                        networkInfo.cssLevel = cellSignalStrengthLte.getLevel();
                                        networkInfo.cssAsuLevel = cellSignalStrengthLte.getAsuLevel();
                                        networkInfo.cssTad = cellSignalStrengthLte.getTimingAdvance();
                                    }
                                    // Only the first LTE entry with a cell identity is used; the
                                    // break keeps later entries from overwriting it.
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Runs whether or not Wi-Fi is the active network and records whatever
            // getConnectionInfo reports.
            if (m_wifiManager != null) {
                WifiInfo wifiInfo = m_wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    networkInfo.bssid = wifiInfo.getBSSID();
                    networkInfo.hiddenSSID = wifiInfo.getHiddenSSID();
                    networkInfo.linkSpd = wifiInfo.getLinkSpeed();
                    networkInfo.rssi = wifiInfo.getRssi();
                    networkInfo.ssid = wifiInfo.getSSID();
                }
            }

            // getAllNetworks needs API 21. Each network yields one NInfo, in the array's order,
            // and an empty or null result gives a zero-length array.
            if ((s_connectivityManager != null) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)) {
                android.net.Network[] allNetworkList = s_connectivityManager.getAllNetworks();
                if ((allNetworkList == null) || (allNetworkList.length == 0)) {
                    networkInfo.nwcList = new CellAndNetworkInfo.NInfo[0];
                } else {
                    networkInfo.nwcList = new CellAndNetworkInfo.NInfo[allNetworkList.length];
                    for (int i = 0; i < allNetworkList.length; i++) {
                        networkInfo.nwcList[i] = new CellAndNetworkInfo.NInfo(s_connectivityManager.getNetworkCapabilities(allNetworkList[i]));
                    }
                }
            }

            Gson gson = new Gson();
            jsonStr = gson.toJson(networkInfo);
        } catch (Exception e) {
            Log.e(TAG, "getCellAndNetworkInfoJsonStr failed: ", e);
        }
        return jsonStr;
    }
}
