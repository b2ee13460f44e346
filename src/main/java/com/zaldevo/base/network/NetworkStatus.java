/*
 * Connection kinds, each with a fixed int returned by getValue(): 0 none, 1 WIFI, 2 mobile.
 */
package com.zaldevo.base.network;

public enum NetworkStatus {
    MC_NETWORK_STATUS_NONE(0),
    MC_NETWORK_STATUS_WIFI(1),
    MC_NETWORK_STATUS_WWAN(2);

    private int value;

    private NetworkStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
