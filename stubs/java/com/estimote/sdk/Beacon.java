package com.estimote.sdk;

/**
 * Stands in for the Estimote SDK's Beacon: one beacon heard while ranging, with its major and
 * minor and its signal (both powers in dBm).
 */
public class Beacon {

    private final int major;
    private final int minor;
    private final int measuredPower;
    private final int rssi;

    public Beacon(int major, int minor, int measuredPower, int rssi) {
        this.major = major;
        this.minor = minor;
        this.measuredPower = measuredPower;
        this.rssi = rssi;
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
