/*
 * Stand-in for the phone's device API (Nokia UI): there is no backlight here, so the level last
 * set is only kept, as the device's backlight would keep it.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private static int lightLevel;

    public static void setLights(int num, int level) {
        lightLevel = level;
    }
}
