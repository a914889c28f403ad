/*
 * Listener for tag events; BT calls the scan, connect-status and data methods on every handler
 * registered with listenTagEvent.
 */
package cn.dalbenor.lib.bluetooth;

public interface OnTagEventHandler {
    void onTagScanStatusChanged(TagScanEvent data);
    void onTagConnectStatusChanged(String tagMac, TagConnectStatus beforStatus, TagConnectStatus currStatus);
    void onTagData(String tagMac, byte[] data_bytes, String data_string);
    void onDataSentToTag(String tagMac, byte[] data_bytes, String data_string);
    void onTagRssiChanged(String tagMac, int oldValue, int currValue);
}
