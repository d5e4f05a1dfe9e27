/*
 * Builds the app files path by appending the package-named files folder to the SD card path; both
 * branches return the same string.
 */
package com.brivaro.doorbell.ui.imageloader;

public class StoragePaths {

    public static String getAppFilesPath() {
        if (ScreenUtils.hasSdCard()) {
            String sdcard = ScreenUtils.getSdCardPath();
            // No separator is inserted, so the SD path must end with one for the folder to sit
            // directly under it.
            return sdcard + "com.brivaro.doorbell/files/";
        } else {
            String sdcard = ScreenUtils.getSdCardPath();
            return sdcard + "com.brivaro.doorbell/files/";
        }

    }
}
