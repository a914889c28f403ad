/*
 * The per-MAC states BT tracks; an unknown MAC counts as Disconnected.
 */
package cn.dalbenor.lib.bluetooth;

public enum TagConnectStatus {
    Disconnected, Connecting, Connected
}
