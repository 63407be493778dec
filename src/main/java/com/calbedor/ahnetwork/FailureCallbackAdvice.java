/*
 * Around-advice closure for the failure callback. state holds, in order, the HttpRequest, the
 * Call, the IOException and the JoinPoint. run casts each slot, hands them to
 * HttpRequest.onCallBackFailure_aroundBody0, ignores its own argument and returns null.
 */
package com.calbedor.ahnetwork;

import java.io.IOException;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import okhttp3.Call;

public class FailureCallbackAdvice extends AroundClosure {

    public FailureCallbackAdvice(Object[] dataStack) {
        super(dataStack);
    }

    @Override
    public Object run(Object[] parms) {
        Object[] dataStack = this.state;
        HttpRequest.onCallBackFailure_aroundBody0((HttpRequest)dataStack[0], (Call)dataStack[1], (IOException)dataStack[2], (JoinPoint)dataStack[3]);
        return null;
    }
}
