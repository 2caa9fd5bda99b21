/*
 * Wraps one string, set at construction and never changed afterwards.
 */
package com.torsatro.fitzer.event;

public class EMacAddress {

    private String mac;

    public EMacAddress(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
