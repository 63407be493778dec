package com.calbedor.ahnetwork;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import okhttp3.Call;
import okhttp3.Response;

public class ResponseCallbackAdvice extends AroundClosure {

    public ResponseCallbackAdvice(Object[] dataStack) {
        super(dataStack);
    }

    @Override
    public Object run(Object[] parms) {
        // The state slots are read as request, call, response, join point. parms is ignored and
        // null is always returned.
        Object[] dataStack = this.state;
        HttpRequest.onCallBackResponse_aroundBody2((HttpRequest)dataStack[0], (Call)dataStack[1], (Response)dataStack[2], (JoinPoint)dataStack[3]);
        return null;
    }
}
