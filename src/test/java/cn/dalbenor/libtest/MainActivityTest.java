/*
 * Robolectric tests drive MainActivity against simulated tags. They check the pinned shortcut, the
 * Bluetooth prompt, the scan-then-connect flow, sample decoding and the order of settings written
 * to the tag.
 */
package cn.dalbenor.libtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.*;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    GSensorTag tag;

    // BT's state is static: each test takes its own MAC
    void start(boolean bluetoothOn, String mac) {
        // Set before the activity is built, so anything it checks on creation sees this adapter
        // state.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        tag = new GSensorTag("G-Sensor", mac);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void idle(int seconds) {
        // Runs tasks posted to the main looper within that much simulated time, including delayed
        // ones.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startsWithShortcut_asksForBluetoothAndScansOnceOn() {
        start(false, "00:00:00:00:00:01");
        ShortcutInfo pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0);
        assertEquals("LibTest", pinned.getShortLabel());
        assertEquals(MainActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
        assertEquals("Please turn on Bluetooth", ShadowToast.getTextOfLatestToast());
        // With Bluetooth off, no connection opens. Once it is enabled, one opens within two
        // seconds, which shows the scan windows kept cycling while it was off.
        idle(5);
        assertNull(tag.gatt);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        idle(2);
        assertNotNull(tag.gatt);
    }

    @Test
    public void connectsGSensorOnly_decodesSamples_sendsSettingsOnePerTick() {
        start(true, "00:00:00:00:00:02");
        activity._bnApply.performClick();   // queues nothing yet
        GSensorTag other = new GSensorTag("Other", "00:00:00:00:00:03");
        idle(2);
        assertEquals("Scanned", "" + activity.tv_status.getText());
        // A tag named "Other" is scanned but never connected.
        assertNull(other.gatt);
        tag.accept();
        assertEquals("Connected!  MAC=00:00:00:00:00:02", "" + activity.tv_status.getText());
        // 0x10,0xFF read little-endian is -240 and 0x80,0x3E is 16000, matching -0.0150 and 1.0000
        // at 16000 per unit. The second six zero bytes give the all-zero line.
        tag.send(new byte[] {0x10, -1, 0, 0, -128, 0x3E, 0, 0, 0, 0, 0, 0, 0, 0});
        assertEquals("GX={-0.0150}  GY={0.0000}  GZ={1.0000}\r\nGX={0.0000}  GY={0.0000}  GZ={0.0000}\r\n", "" + activity._tvMsg.getText());
        activity._etGThreshold.setText("5");
        activity._etStillRange.setText("6");
        activity._etStillCountMax.setText("7");
        activity._bnApply.performClick();
        idle(10);
        // After ten seconds only the first setting has been written, ending in a NUL byte.
        assertEquals("G_THRESHOLD5\0", tag.lastWritten());
        tag.drop();
        assertEquals("Disconnected", "" + activity.tv_status.getText());
        idle(30);
        tag.accept();
        idle(10);
        // After the drop and reconnect, the remaining settings still arrive in order, one per
        // wait, so queued data outlived the disconnection.
        assertEquals("1G_RANGE6\0", tag.lastWritten());
        idle(10);
        assertEquals("1GCNTMAX7\0", tag.lastWritten());
    }
}
