/*
 * Holds two app-wide constants: a flag that is true only when neither FlavorType check matches,
 * and a timeout of 10800 seconds.
 */
package com.sysazo.property;

import com.sysazo.util.FlavorType;

public class AppConstants {

    public static final boolean isGeneralFlavor = !FlavorType.isSugotoku() &&
            !FlavorType.isSmartPass();
    public static final long sessionTimeoutSeconds = 3 * 60 * 60;
}
