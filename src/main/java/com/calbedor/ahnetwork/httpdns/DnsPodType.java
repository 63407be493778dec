/*
 * Two resolver tiers; HttpDnsConfig's one-argument constructor picks Enterprise.
 */
package com.calbedor.ahnetwork.httpdns;

public enum DnsPodType{
    Free,
    Enterprise,
}
