// Stand-in for ARCore's install check: there is no ARCore service here; the AR stand-in needs none,
// so AR is always supported and installed.
package com.google.ar.core;

import android.content.Context;

public class ArCoreApk {

    public enum Availability {
        UNSUPPORTED_DEVICE_NOT_CAPABLE, SUPPORTED_INSTALLED;

        public boolean isSupported() {
            return this == SUPPORTED_INSTALLED;
        }
    }

    private static final ArCoreApk INSTANCE = new ArCoreApk();

    public static ArCoreApk getInstance() {
        return INSTANCE;
    }

    public Availability checkAvailability(Context context) {
        return Availability.SUPPORTED_INSTALLED;
    }
}
