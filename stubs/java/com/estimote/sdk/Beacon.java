package com.estimote.sdk;

import java.util.UUID;

/**
 * Stands in for the Estimote SDK's Beacon: one beacon heard while ranging, with its identity
 * and its signal (both powers in dBm).
 */
public class Beacon {

    private final UUID proximityUUID;
    private final int major;
    private final int minor;
    private final int measuredPower;
    private final int rssi;

    public Beacon(UUID proximityUUID, int major, int minor, int measuredPower, int rssi) {
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
    }

    public UUID getProximityUUID() {
        return proximityUUID;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /** The calibrated signal strength at 1 m. */
    public int getMeasuredPower() {
        return measuredPower;
    }

    /** The signal strength received. */
    public int getRssi() {
        return rssi;
    }
}
