package com.estimote.sdk;

import java.util.UUID;

/**
 * Stands in for the Estimote SDK's Region: the beacons to range, by proximity UUID and, where not
 * null, major and minor. Nothing reads it back, as the stand-in radio hears no beacon by itself.
 */
public class Region {

    public Region(String identifier, UUID proximityUUID, Integer major, Integer minor) {
    }
}
