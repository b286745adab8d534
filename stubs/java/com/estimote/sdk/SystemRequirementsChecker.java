package com.estimote.sdk;

import android.app.Activity;

/**
 * Stands in for the Estimote SDK's SystemRequirementsChecker. There is no Bluetooth radio to
 * check, so the device is always reported ready and no dialog shows.
 */
public class SystemRequirementsChecker {

    private SystemRequirementsChecker() {
    }

    /** Returns true: ready for ranging. */
    public static boolean checkWithDefaultDialogs(Activity activity) {
        return true;
    }
}
