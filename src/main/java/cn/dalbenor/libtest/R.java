package cn.dalbenor.libtest;

public final class R {
    public static final class string {
        public static final int CallConnectFailed = 2130968576;
        public static final int CallConnectSuccessfully = 2130968577;
        public static final int RestartBluetoothPlease = 2130968578;
        public static final int TurnOnBluetoothPlease = 2130968579;
        public static final int app_name = 2130968580;
    }
    
    public static final class mipmap {
        public static final int ic_launcher = 2130837504;
        public static final int ic_launcher_round = 2130837505;
    }
    
    public static final class attr {
    }
    
    public static final class layout {
        public static final int activity_main = 2130903040;
    }
    
    public static final class style {
        public static final int AppTheme = 2131099648;
    }
    
    public static final class id {
        public static final int bn_apply = 2131165192;
        public static final int et_1GCountMax = 2131165191;
        public static final int et_1GRangeParam = 2131165189;
        public static final int et_movementThreshold = 2131165187;
        public static final int textView = 2131165188;
        public static final int textView1 = 2131165190;
        public static final int textView3 = 2131165185;
        public static final int tv_g_received = 2131165193;
        public static final int tv_movementThreshold = 2131165186;
        public static final int tv_msg = 2131165194;
        public static final int tv_status = 2131165184;
    }
    
    public static final class color {
        public static final int colorAccent = 2131034112;
        public static final int colorPrimary = 2131034113;
        public static final int colorPrimaryDark = 2131034114;
    }
}
