package com.brivaro.doorbell.ui.imageloader;

import android.os.Environment;

import com.brivaro.doorbell.tools.ScreenUtil;
import com.brivaro.doorbell.tools.file.FileUtils;

/** Screen size (from ScreenUtil) and the storage card for the image cache. */
public class ScreenUtils extends ScreenUtil {
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Ends with "/". */
	public static String getSdCardPath() {
		return FileUtils.getRootPath();
	}
}
