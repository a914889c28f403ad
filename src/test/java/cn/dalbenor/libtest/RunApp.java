/*
 * Runs the first connection scenario by hand with a made-up MAC and prints the status and message
 * text instead of asserting. It reuses MainActivityTest's helpers outside JUnit's per-test setup.
 */
package cn.dalbenor.libtest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        MainActivityTest app = new MainActivityTest();
        app.start(true, "C0:FF:EE:00:00:01");
        app.idle(3);
        app.tag.accept();
        // Twelve bytes hold two six-byte samples.
        app.tag.send(new byte[] {0x10, -1, 0, 0, -128, 0x3E, 0, 0x7D, -128, -63, 0, 0});
        System.out.println(app.activity.tv_status.getText() + "\n" + app.activity._tvMsg.getText());
    }
}
