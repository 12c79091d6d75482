package com.fenredor.myanmar2d3d.utils;

/**
 * Holds only static values; the private constructor keeps it from being instantiated.
 */
public final class Constants {
    private Constants() {
    }

    /**
     * These are compile-time constants that get inlined into callers, so changing one requires
     * recompiling the code that uses it.
     */
    public static final String ADS_TYPE_POP_UP = "popup";
    public static final String ADS_TYPE_BANNER = "banner";
    public static final String NOTIFICATION_GROUP = "myanmar2d3d.NOTIFICATIONS";
    public static final String CHANNEL_NAME_GENERAL = "General";
}
