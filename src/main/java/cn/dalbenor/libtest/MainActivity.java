/*
 * Test screen for a tag named "G-Sensor". onCreate has the bluetooth library scan for it, and a
 * scan hit triggers a connect request. The Connected callback stores the tag MAC in s_tagMac and
 * updates the status line. Apply then queues three text settings to that MAC. Incoming data bytes
 * are decoded into GX/GY/GZ lines in the message view.
 */
package cn.dalbenor.libtest;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.dalbenor.lib.Shortcut;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.OnTagEventHandler;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;
import cn.dalbenor.lib.bluetooth.TagScanEvent;

public class MainActivity extends Activity implements OnTagEventHandler {
    /**
     * Static, so it lives as long as the process rather than this activity instance. It is null
     * until the first Connected callback and keeps the last connected MAC after a disconnect.
     */
    static String s_tagMac=null;

    TextView tv_status, _tvMsg;
    EditText _etGThreshold, _etStillRange, _etStillCountMax;
    Button _bnApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tv_status = findViewById(R.id.tv_status);
        _etGThreshold = findViewById(R.id.et_movementThreshold);
        _etStillRange = findViewById(R.id.et_1GRangeParam);
        _etStillCountMax = findViewById(R.id.et_1GCountMax);
        _bnApply = findViewById(R.id.bn_apply);
        _tvMsg = findViewById(R.id.tv_msg);

        _bnApply.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick (View v)
            {
                String stThreshold = _etGThreshold.getText().toString();
                String stRange = _etStillRange.getText().toString();
                String stCountMax = _etStillCountMax.getText().toString();

                // Before any tag has connected the click does nothing. Each setting is sent as its
                // name, then the typed text, then a NUL, e.g. threshold 5 becomes
                // "G_THRESHOLD5\0".
                if(s_tagMac!=null){
                    BT.appendDataToSend(s_tagMac, "G_THRESHOLD"+stThreshold+"\0");
                    BT.appendDataToSend(s_tagMac, "1G_RANGE"+stRange+"\0");
                    BT.appendDataToSend(s_tagMac, "1GCNTMAX"+stCountMax+"\0");
                }
            }
        });

        BT.init(this, false, 10*1000);
        BT.listenTagEvent(this, true);
        BT.addScanFilter_tagNameEqual("G-Sensor");
        BT.setNeedScan_withInterval(true, 2000, 0); // 扫描2秒，停0秒

        Shortcut.Create(this, this, R.mipmap.ic_launcher, R.string.app_name);        // 显示快捷方式
    }

    void UpdateStatusDisplay(boolean isConnected){
        if(isConnected){
            tv_status.setText("Connected!  MAC="+s_tagMac);
            tv_status.setTextColor(Color.rgb(0, 150, 0));
        }
        else {
            tv_status.setText("Disconnected");
            tv_status.setTextColor(Color.rgb(150, 0, 0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the live connection state when the screen returns. This is skipped until a tag
        // has connected once.
        if(s_tagMac!=null){
            UpdateStatusDisplay(BT.isTagConnected(s_tagMac));
        }
    }

    @Override
    public void onTagScanStatusChanged(TagScanEvent data) {
        // Only a scan hit requests a connection and changes the display.
        if(data.isScanned){
            BT.setNeedConnect(data.tagMac, true);

            tv_status.setText("Scanned");
            tv_status.setTextColor(Color.rgb(150, 150, 0));
        }
    }

    @Override
    public void onTagConnectStatusChanged(String tagMac, TagConnectStatus beforStatus, TagConnectStatus currStatus) {
        // Every status other than Connected is shown as Disconnected.
        if(currStatus==TagConnectStatus.Connected){
            s_tagMac = tagMac;

            UpdateStatusDisplay(true);
        }
        else{
            UpdateStatusDisplay(false);
        }
    }

    @Override
    public void onTagData(String tagMac, byte[]data_bytes, String data_string) {
        if(data_bytes!=null){
            String st="";
            float k=16000.0f;
            String stFormat = "GX={%.4f}  GY={%.4f}  GZ={%.4f}\r\n";

            // each sample: three little-endian signed 16-bit values
            for(int i=0; i+5<data_bytes.length; i+=6){
                int gxVal, gyVal, gzVal;
                // The low byte is masked to unsigned and the high byte stays signed, giving a
                // signed 16-bit value: bytes 0x30,0xF8 give 48 + (-8)*256 = -2000, shown as
                // -2000/16000 = -0.1250.
                gxVal = (data_bytes[i + 0] & 0xFF) + data_bytes[i + 1] * 256;
                gyVal = (data_bytes[i + 2] & 0xFF) + data_bytes[i + 3] * 256;
                gzVal = (data_bytes[i + 4] & 0xFF) + data_bytes[i + 5] * 256;
                st += String.format(stFormat, gxVal / k, gyVal / k, gzVal / k);
            }

            _tvMsg.setText(st);
        }
    }

    @Override
    public void onDataSentToTag(String tagMac, byte[] data_bytes, String data_string) {

    }

    @Override
    public void onTagRssiChanged(String tagMac, int oldValue, int currValue) {

    }
}
