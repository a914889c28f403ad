/*
 * Keeps all Bluetooth LE state in static fields shared by every caller, so init must run first to
 * set the context and adapter that the other methods use. Scanning alternates scan and pause
 * windows posted on the periodic sender's handler, and each result goes to every registered
 * handler. setNeedConnect opens one GATT client per MAC and tracks its status. The GATT callback
 * then marks it Connected, discovers services, turns on notifications and forwards incoming
 * values. Outgoing bytes are written at once by sendBytesToTag or queued in SendQueue by
 * appendDataToSend.
 */
package cn.dalbenor.lib.bluetooth;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static cn.dalbenor.lib.bluetooth.TagConnectStatus.*;

import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.Context;
import android.widget.Toast;

import java.util.*;

import cn.dalbenor.lib.R;

public class BT {
    static Context s_context;
    static BluetoothAdapter s_adapter;
    /**
     * s_scanning holds the last requested state, even when Bluetooth was off and no scan started.
     */
    static boolean s_autoConnect, s_scanning;
    static int s_scanMs, s_pauseMs;
    static PeriodicSender s_sender = new PeriodicSender();
    static Set<OnTagEventHandler> s_handlers = new LinkedHashSet<>();
    static List<ScanFilter> s_scanFilters = new ArrayList<>();
    /**
     * A MAC with no entry counts as Disconnected wherever it is read.
     */
    static Map<String, TagConnectStatus> s_statuses = new HashMap<>();
    /**
     * An entry exists from connectGatt until setNeedConnect(mac, false) closes it.
     */
    static Map<String, BluetoothGatt> s_gatts = new HashMap<>();

    public static void init(Context context, boolean autoConnect, int sendIntervalMs) {
        s_context = context;
        s_autoConnect = autoConnect;
        s_adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        PeriodicSender.setInterval(sendIntervalMs);
        // Removes any tick already posted before starting, so a second init does not leave an
        // earlier tick pending.
        s_sender.handler.removeCallbacks(s_sender.tick);
        s_sender.start();
        if(!s_adapter.isEnabled()) Toast.makeText(context, R.string.TurnOnBluetoothPlease, Toast.LENGTH_LONG).show();
    }

    public static void listenTagEvent(OnTagEventHandler handler, boolean listen) {
        // The linked set ignores a second add of the same handler and calls handlers in
        // registration order.
        if(listen) s_handlers.add(handler);
        else s_handlers.remove(handler);
    }

    public static void addScanFilter_tagNameEqual(String name) {
        // Filters only accumulate, and every later startScan gets them all; a device matching any
        // one filter is reported.
        s_scanFilters.add(new ScanFilter.Builder().setDeviceName(name).build());
    }

    public static void setNeedScan_withInterval(boolean need, int scanMs, int pauseMs) {
        s_scanMs = scanMs;
        s_pauseMs = pauseMs;
        // Cancels the pending window and stops scanning. Since this leaves s_scanning false, the
        // first window starts a scan. With scanMs 2000 and pauseMs 3000, it scans 0–2 s, pauses
        // 2–5 s and scans again 5–7 s.
        s_sender.handler.removeCallbacks(s_scanWindow);
        scan(false);
        if(need) s_scanWindow.run();
    }

    public static void setNeedConnect(String mac, boolean need) {
        // Only a Disconnected or unknown MAC starts a connection, so calls made while Connecting
        // or Connected do nothing. GATT callbacks run on the sender's handler.
        if(need && s_statuses.getOrDefault(mac, Disconnected)==Disconnected) {
            setStatus(mac, Connecting);
            s_gatts.put(mac, s_adapter.getRemoteDevice(mac).connectGatt(s_context, s_autoConnect, s_gattCallback, BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK, s_sender.handler));
        }
        else if(!need && s_gatts.containsKey(mac)) {
            // Dropping the entry before reporting Disconnected lets a handler call
            // setNeedConnect(mac, true) again from that event.
            s_gatts.remove(mac).close();
            setStatus(mac, Disconnected);
        }
    }

    public static boolean isTagConnected(String mac) {
        return s_statuses.getOrDefault(mac, Disconnected)==Connected;
    }

    public static boolean sendBytesToTag(String mac, byte[] bytes) {
        BluetoothGatt gatt = s_gatts.get(mac);
        // Uses the first characteristic with the write bit, searching across all discovered
        // services. The result is false if none exists or either step fails.
        BluetoothGattCharacteristic ch = find(gatt, PROPERTY_WRITE);
        return ch!=null && ch.setValue(bytes) && gatt.writeCharacteristic(ch);
    }

    public static void appendDataToSend(String mac, String data) {
        // Bytes use the default charset; nothing is written to the tag here.
        SendQueue.get().add(new Packet(mac, data.getBytes()));
    }

    static void setStatus(String mac, TagConnectStatus status) {
        // Handlers get the previous status, which is Disconnected for a MAC never seen, and they
        // are told even when the status is unchanged.
        TagConnectStatus before = s_statuses.getOrDefault(mac, Disconnected);
        s_statuses.put(mac, status);
        for(OnTagEventHandler h : s_handlers) h.onTagConnectStatusChanged(mac, before, status);
    }

    static BluetoothGattCharacteristic find(BluetoothGatt gatt, int property) {
        for(BluetoothGattService service : gatt.getServices())
            for(BluetoothGattCharacteristic ch : service.getCharacteristics())
                if((ch.getProperties() & property)!=0) return ch;
        return null;
    }

    static void scan(boolean start) {
        // Set before the enabled check, so windows keep alternating while Bluetooth is off, and
        // scanning resumes at the first scan window after it is turned on.
        s_scanning = start;
        if(!s_adapter.isEnabled()) return;
        BluetoothLeScanner scanner = s_adapter.getBluetoothLeScanner();
        if(start) scanner.startScan(s_scanFilters, new ScanSettings.Builder().build(), s_scanCallback);
        else scanner.stopScan(s_scanCallback);
    }

    static Runnable s_scanWindow = () -> {
        scan(!s_scanning);
        // Reposts itself: it waits scanMs after starting a scan and pauseMs after stopping one.
        s_sender.handler.postDelayed(BT.s_scanWindow, s_scanning ? s_scanMs : s_pauseMs);
    };

    static ScanCallback s_scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Each delivered result becomes a new event, so a tag seen repeatedly is reported
            // repeatedly.
            TagScanEvent event = new TagScanEvent();
            event.isScanned = true;
            event.tagMac = result.getDevice().getAddress();
            for(OnTagEventHandler h : s_handlers) h.onTagScanStatusChanged(event);
        }
    };

    static BluetoothGattCallback s_gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String mac = gatt.getDevice().getAddress();
            // Every state other than connected closes the client and reports Disconnected; the
            // status code is ignored.
            if(newState!=BluetoothProfile.STATE_CONNECTED) setNeedConnect(mac, false);
            else {
                // Handlers see Connected before services are discovered and notifications are
                // enabled.
                setStatus(mac, Connected);
                gatt.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic ch = find(gatt, PROPERTY_NOTIFY);
            gatt.setCharacteristicNotification(ch, true);
            // Notifications need both the local flag and a write to the standard Client
            // Characteristic Configuration descriptor (0x2902) on the device.
            BluetoothGattDescriptor config = ch.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
            if(config!=null && config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) gatt.writeDescriptor(config);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
            byte[] bytes = ch.getValue();
            // Handlers get the raw bytes and the same bytes decoded with the default charset.
            for(OnTagEventHandler h : s_handlers) h.onTagData(gatt.getDevice().getAddress(), bytes, new String(bytes));
        }
    };
}
