/*
 * Drains a shared send queue one packet at a time on the main thread. start() schedules tick, and
 * each tick calls sendNext() and then reposts itself using the static intervalMs current at that
 * moment, so an interval change applies from the next reschedule. The queue is changed only when
 * the tag is connected and the send reports success, so a failed packet stays at the head and is
 * retried.
 */
package cn.dalbenor.lib.bluetooth;

import android.os.Handler;
import android.os.Looper;

class PeriodicSender {
    static long    intervalMs = 300;
    Handler handler = new Handler(Looper.getMainLooper());
    Runnable       tick    = new Runnable() {
        @Override
        public void run() {
            sendNext();
            handler.postDelayed(tick, intervalMs);          // reschedule itself
        }
    };

    //////////////////////////////////////////////////////////////////
    //          Publish Static Methods
    //////////////////////////////////////////////////////////////////

    public static void setInterval(long ms) {
        // Clamps to 250–10000 ms: 100 becomes 250 and 20000 becomes 10000.
        if(ms<250) ms=250;
        else if(ms>10000) ms=10*1000;
        intervalMs=ms;
    }

    //////////////////////////////////////////////////////////////////
    //          Publish Non-static Methods
    //////////////////////////////////////////////////////////////////

    public void start(){
        handler.postDelayed(tick, intervalMs);
    }

    //////////////////////////////////////////////////////////////////
    //          Private Methods
    //////////////////////////////////////////////////////////////////

    void sendNext(){
        Packet item = SendQueue.get().peek();
        if(item != null) {
            if (BT.isTagConnected(item.mac) && BT.sendBytesToTag(item.mac, item.bytes)) {
                SendQueue.get().remove(1);     // remove a item
            }
        }
    }
}
