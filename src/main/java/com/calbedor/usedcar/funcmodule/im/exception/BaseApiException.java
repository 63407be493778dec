/*
 * An HTTP exception that carries either a type-based error or a plain message; toString prefers
 * the type's text and falls back to the message.
 */
package com.calbedor.usedcar.funcmodule.im.exception;

import com.melrilio.ahnetwork.http.exception.BaseHttpException;

/**
 * 接口异常
 */
public class BaseApiException extends BaseHttpException {

    private String msg;

    public BaseApiException(TypeException typeException) {
        super(typeException);
    }

    public BaseApiException(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        if (getTypeException() != null) {
            return getTypeException().toString();
        }
        return msg;
    }
}
