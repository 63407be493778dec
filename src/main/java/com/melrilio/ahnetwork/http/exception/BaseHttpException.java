package com.melrilio.ahnetwork.http.exception;

/** Why a request failed. */
public class BaseHttpException extends Exception {

    public enum TypeException {
        NETWORK_FAILED, HTTP_FAILED, JSON_PARSE_FAILED, IO_FAILED, CANCEL
    }

    private final TypeException mTypeException;

    /** No type: an error the server reported with its own message (see BaseApiException). */
    public BaseHttpException() {
        mTypeException = null;
    }

    public BaseHttpException(TypeException typeException) {
        super(typeException.name());
        mTypeException = typeException;
    }

    public BaseHttpException(TypeException typeException, String message) {
        super(message);
        mTypeException = typeException;
    }

    public TypeException getTypeException() {
        return mTypeException;
    }
}
