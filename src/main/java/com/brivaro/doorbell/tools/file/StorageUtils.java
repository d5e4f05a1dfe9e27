package com.brivaro.doorbell.tools.file;

/** The storage root, as FileUtils gives it. */
public class StorageUtils {
	public static String getRootPath() {
		return FileUtils.getRootPath();
	}
}
