/*
 * BT fills in the found MAC and always sets isScanned to true.
 */
package cn.dalbenor.lib.bluetooth;

public class TagScanEvent {
    public boolean isScanned;
    public String tagMac;
}
