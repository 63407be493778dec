/*
 * Mutable holder pairing a boolean flag with a message string; toString prints both in the form
 * "MyMessage [flag=..., msg=...]".
 */
package com.calbedor.ums.model;

public class StatusMessage {
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "MyMessage [flag=" + flag + ", msg=" + msg + "]";
    }

}
