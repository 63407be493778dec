package com.calbedor.ums.objects;

/** The collector's answer to a post: whether it took the record, and what it said. */
public class MyMessage {

    private final boolean flag;
    private final String msg;

    public MyMessage(boolean flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }

    public boolean isFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
