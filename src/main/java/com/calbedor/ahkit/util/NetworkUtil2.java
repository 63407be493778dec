package com.calbedor.ahkit.util;

/** The connection helpers under their util name; the work is in {@link com.calbedor.ahkit.utils.NetworkUtil2}. */
public class NetworkUtil2 extends com.calbedor.ahkit.utils.NetworkUtil2 {
}
