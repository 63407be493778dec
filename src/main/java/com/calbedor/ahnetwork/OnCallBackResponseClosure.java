package com.calbedor.ahnetwork;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import okhttp3.Call;

/**
 * The around-advice closure for HttpRequest.onCallBackResponse (what the AspectJ weaver generates):
 * its state is {request, call, response, joinPoint}, and proceeding runs the callback body.
 */
public class OnCallBackResponseClosure extends AroundClosure {

    public OnCallBackResponseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) throws Throwable {
        HttpRequest.onCallBackResponse_aroundBody2((HttpRequest) state[0], (Call) state[1], (okhttp3.Response) state[2],
                (JoinPoint) state[3]);
        return null;
    }
}
