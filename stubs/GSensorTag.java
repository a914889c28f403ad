// Stand-in for the "G-Sensor" tag, a Bluetooth LE device, played through Robolectric's shadows.
package cn.dalbenor.libtest;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.bluetooth.le.*;
import java.util.UUID;

class GSensorTag {
    String mac;
    BluetoothGatt gatt;
    BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), 0);
    BluetoothGattCharacteristic notifier = new BluetoothGattCharacteristic(UUID.randomUUID(), PROPERTY_NOTIFY, 0);

    GSensorTag(String name, String mac) {
        this.mac = mac;
        service.addCharacteristic(notifier);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(), PROPERTY_WRITE, 0));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(newGatt -> {
            gatt = newGatt;
            shadowOf(gatt).addDiscoverableService(service);
            shadowOf(gatt).allowCharacteristicNotification(notifier);
        });
        // AD structure: length, type 9 (complete local name), name
        byte[] advert = ((char)(name.length() + 1) + "\t" + name).getBytes();
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advert), -50, 0));
    }

    void accept() {
        shadowOf(gatt).notifyConnection(mac);
    }

    void drop() {
        shadowOf(gatt).notifyDisconnection(mac);
    }

    void send(byte[] bytes) {
        notifier.setValue(bytes);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notifier);
    }

    String lastWritten() {
        return new String(shadowOf(gatt).getLatestWrittenBytes());
    }
}
