package cn.dalbenor.lib;

public final class R {
    public static final class string {
        public static final int CallConnectFailed = 2130968576;
        public static final int CallConnectSuccessfully = 2130968577;
        public static final int RestartBluetoothPlease = 2130968578;
        public static final int TurnOnBluetoothPlease = 2130968579;
        public static final int app_name = 2130968580;
    }
}
