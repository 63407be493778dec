package com.calbedor.ahnetwork;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import okhttp3.Call;

/**
 * The around-advice closure for HttpRequest.onCallBackFailure (what the AspectJ weaver generates):
 * its state is {request, call, ioexception, joinPoint}, and proceeding runs the callback body.
 */
public class OnCallBackFailureClosure extends AroundClosure {

    public OnCallBackFailureClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        HttpRequest.onCallBackFailure_aroundBody0((HttpRequest) state[0], (Call) state[1], (java.io.IOException) state[2],
                (JoinPoint) state[3]);
        return null;
    }
}
