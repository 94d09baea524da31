/*
 * Tests Network, which tracks the current connection type, subtype and Wi-Fi BSSID, reports
 * changes to the calvozo native library and can switch Wi-Fi off during a call. The before-step
 * starts the device on connected Wi-Fi, calls updateContext, then registers a Network instance for
 * connectivity broadcasts. broadcast sends one and idles the main looper so the receiver has run
 * before the assertions. changeMessages counts the native sendNetworkChangeMessage log lines, one
 * per change that Network reports.
 */
package com.prisatro.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.prisatro.util.LoadLibraries;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private Application app;
    private WifiManager wifi;
    private WifiInfo accessPoint;
    private Network receiver;

    @Before
    public void deviceOnWifi() {
        // Change reports go to the calvozo library, which logs them under that tag for
        // changeMessages to count.
        assertTrue(LoadLibraries.loadSharedLibraries("calvozo"));
        app = RuntimeEnvironment.getApplication();
        wifi = app.getSystemService(WifiManager.class);
        accessPoint = ShadowWifiInfo.newInstance();
        shadowOf(accessPoint).setBSSID("02:00:00:00:00:01");
        shadowOf(wifi).setConnectionInfo(accessPoint);
        // The starting state is connected Wi-Fi with the BSSID above, as the first test asserts.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        Network.updateContext(app);
        receiver = new Network();
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Every network built here has subtype LTE and is marked available; only the type and
     * connected state vary.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, TelephonyManager.NETWORK_TYPE_LTE, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * A null info sends the action without the network extra. Idling delivers the broadcast to the
     * registered receiver before this returns.
     */
    private void broadcast(NetworkInfo info) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info != null) {
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long changeMessages() {
        return ShadowLog.getLogsForTag("calvozo").stream().filter(item -> item.msg.equals("sendNetworkChangeMessage")).count();
    }

    @Test
    public void tracksTheNetworkAndTellsNativeOfChanges() {
        assertEquals(ConnectivityManager.TYPE_WIFI, Network.getNetworkStatus());
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, Network.getNetworkSubtype());
        assertEquals("02:00:00:00:00:01", Network.getNetworkBSSID());
        assertTrue(receiver.isSameWifiAccessPoint(accessPoint));

        // Moving from Wi-Fi to mobile counts as one change, clears the reported BSSID and makes
        // the old access point no longer current. The JSON report still carries the Wi-Fi BSSID.
        broadcast(network(ConnectivityManager.TYPE_MOBILE, true));
        assertEquals(1, changeMessages());
        assertEquals("", Network.getNetworkBSSID());
        assertFalse(receiver.isSameWifiAccessPoint(accessPoint));
        assertTrue(Network.getCellAndNetworkInfoJsonStr().contains("\"bssid\":\"02:00:00:00:00:01\""));
    }

    @Test
    public void onlyALostKnownNetworkCountsAsDisconnect() {
        // Losing the known Wi-Fi counts as one change. A second disconnected broadcast and one
        // without network info add none. Reconnecting to Wi-Fi makes the second change and brings
        // the BSSID back.
        broadcast(network(ConnectivityManager.TYPE_MOBILE, false));
        assertEquals(1, changeMessages());
        broadcast(network(ConnectivityManager.TYPE_MOBILE, false));
        broadcast(null);
        assertEquals(1, changeMessages());
        broadcast(network(ConnectivityManager.TYPE_WIFI, true));
        assertEquals(2, changeMessages());
        assertEquals("02:00:00:00:00:01", Network.getNetworkBSSID());
    }

    @Test
    public void wifiIsTurnedOffOnlyOffWifiAndRestoredOnce() {
        // On Wi-Fi the call returns true and leaves Wi-Fi enabled. Only after the move to mobile
        // does it switch Wi-Fi off, and one restore turns it back on even after two enforce calls.
        assertTrue(Network.enforce3GWhileInCall());
        assertTrue(wifi.isWifiEnabled());

        broadcast(network(ConnectivityManager.TYPE_MOBILE, true));
        Network.enforce3GWhileInCall();
        assertFalse(wifi.isWifiEnabled());
        Network.enforce3GWhileInCall();
        Network.restoreCustomerWifiSettingAfterCall();
        assertTrue(wifi.isWifiEnabled());
    }
}
