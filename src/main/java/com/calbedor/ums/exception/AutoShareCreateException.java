package com.calbedor.ums.exception;

/**
 * Thrown when the shared id file on external storage cannot be created or written.
 */
public class AutoShareCreateException extends Exception {

    public AutoShareCreateException(String message) {
        super(message);
    }
}
