package com.calbedor.net.error;

/** A failed request as the servant callbacks hear it: a code and a message for the user or log. */
public class AHError {
    public int errorCode;
    public String errorMsg;

    public AHError() {
    }

    public AHError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "AHError{" + errorCode + ", " + errorMsg + "}";
    }
}
