/*
 * Pairs a host with one address and a weight, which the constructor leaves at zero.
 */
package com.calbedor.ahnetwork.httpdns.model;

public class Endpoint {
    public String host;

    public String address;

    public double weight;

    public Endpoint(String domain, String address) {
        this.host = domain;
        this.address = address;
    }
}
