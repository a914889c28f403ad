package cn.dalbenor.lib.bluetooth;

import java.util.LinkedList;

class b {
    static b s_instance = new b();
    LinkedList<c> items = new LinkedList<>();

    static b a() {
        return s_instance;
    }

    c b() {
        return items.peek();
    }

    void a(int n) {
        while(n-- > 0) items.poll();
    }

    void a(c item) {
        items.add(item);
    }
}
