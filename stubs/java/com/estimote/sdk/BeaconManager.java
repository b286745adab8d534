package com.estimote.sdk;

import android.content.Context;

import java.util.List;

/**
 * Stands in for the Estimote SDK's BeaconManager. There is no beacon radio here: the service is
 * ready at once and ranging finds nothing by itself. Whatever plays the radio (a test) hands
 * beacons to the listener kept in {@code rangingListener}.
 */
public class BeaconManager {

    /** Hears the beacons found in a region, nearest first. */
    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    private RangingListener rangingListener;

    public BeaconManager(Context context) {
    }

    /** Calls back at once: the stand-in service is always ready. */
    public void connect(ServiceReadyCallback callback) {
        callback.onServiceReady();
    }

    /** Nothing is bound here, so there is nothing to let go. */
    public void disconnect() {
    }

    /** Replaces the listener that hears ranged beacons. */
    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    public void startRanging(Region region) {
    }

    public void stopRanging(Region region) {
    }
}
