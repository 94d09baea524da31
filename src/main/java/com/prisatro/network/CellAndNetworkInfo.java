/*
 * Holds the cell, Wi-Fi and per-network bandwidth readings that Network gathers and then
 * serializes with Gson, so the field names become the JSON keys. The nested classes copy one
 * neighbouring cell or one network's capabilities when they are constructed.
 */
package com.prisatro.network;

import android.net.NetworkCapabilities;
import android.telephony.NeighboringCellInfo;

public class CellAndNetworkInfo {
    int       cid;
    int       lac;
    int       tac;
    int       psc;
    int       rssi;

    boolean   hiddenSSID;
    int       linkSpd;
    String    ssid;
    String    bssid;

    int       cssLevel;
    int       cssAsuLevel;
    int       cssTad;

    /**
     * Network sets this to a zero-length array when no neighbours are reported, so Gson writes an
     * empty list instead of omitting the key.
     */
    CInfo[]   nbcList;
    NInfo[]   nwcList;

    static public class CInfo {
        int   cid;
        int   lac;
        int   psc;
        int   rssi;

        CInfo(NeighboringCellInfo neighboringCellInfo) {
            this.cid = neighboringCellInfo.getCid();
            this.lac = neighboringCellInfo.getLac();
            this.psc = neighboringCellInfo.getPsc();
            this.rssi = neighboringCellInfo.getRssi();
        }
    }
    static public class NInfo {
        int   ubw;
        int   dbw;

        NInfo(NetworkCapabilities nwCapability) {
            this.ubw = nwCapability.getLinkUpstreamBandwidthKbps();
            this.dbw = nwCapability.getLinkDownstreamBandwidthKbps();
        }
    }
}
