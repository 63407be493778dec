package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * The common part of an old-style server answer, as ConnUnPackParam strips it: the return code
 * (0 = success) and the message that goes with it.
 */
public class Result implements Serializable {
    private static final long serialVersionUID = 1L;
    private int returncode = -1;
    private String message = "";

    public int getReturncode() {
        return returncode;
    }

    public void setReturncode(int returncode) {
        this.returncode = returncode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
