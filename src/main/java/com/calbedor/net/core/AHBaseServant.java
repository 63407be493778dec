/*
 * Holds the request-method codes as int constants, with GET as 0 and POST as 1.
 */
package com.calbedor.net.core;

public class AHBaseServant {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }
}
