package cn.dalbenor.lib.bluetooth;

class c {
    String a;
    byte[] b;

    c(String a, byte[] b) {
        this.a = a;
        this.b = b;
    }
}
