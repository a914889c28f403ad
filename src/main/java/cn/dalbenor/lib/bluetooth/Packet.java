/*
 * Pairs a destination MAC with the bytes queued for it.
 */
package cn.dalbenor.lib.bluetooth;

class Packet {
    String mac;
    byte[] bytes;

    Packet(String mac, byte[] bytes) {
        this.mac = mac;
        this.bytes = bytes;
    }
}
