package com.calbedor.usedcar.uclogin.operatorlogin.bean;

import java.io.Serializable;

/**
 * Common carrier sign-in result: code, message and token, plus three checks that each subclass
 * defines from its own result codes.
 */
public abstract class BaseOperatorBean implements Serializable {
    public String code;
    public String msg;
    public String token;

    public abstract boolean isSuccess();
    public abstract boolean isRetryable();
    public abstract boolean isCancelled();
}
