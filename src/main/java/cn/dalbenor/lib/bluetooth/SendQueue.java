/*
 * A single shared FIFO of packets: add appends, and peek reads the head without removing it.
 */
package cn.dalbenor.lib.bluetooth;

import java.util.LinkedList;

class SendQueue {
    static SendQueue s_instance = new SendQueue();
    LinkedList<Packet> items = new LinkedList<>();

    static SendQueue get() {
        return s_instance;
    }

    Packet peek() {
        return items.peek();
    }

    /**
     * Polling an empty list returns null, so an n larger than the queue just empties it.
     */
    void remove(int n) {
        while(n-- > 0) items.poll();
    }

    void add(Packet item) {
        items.add(item);
    }
}
