package com.estimote.sdk;

import java.util.UUID;

/**
 * Stands in for the Estimote SDK's Region: the beacons to range, by proximity UUID and, where not
 * null, major and minor.
 */
public class Region {

    private final String identifier;
    private final UUID proximityUUID;
    private final Integer major;
    private final Integer minor;

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }
}
