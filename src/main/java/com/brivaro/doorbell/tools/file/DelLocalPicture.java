/*
 * Deletes local picture files on whatever thread runs it, then reports back to the UI through the
 * Handler. In mode 1, the result is that of the last file deleted in the list. It is sent as a
 * Boolean in a message with what = 100; any mode other than 0 or 1 sends false.
 */
package com.brivaro.doorbell.tools.file;

import android.os.Handler;
import android.os.Message;

import com.brivaro.doorbell.model.DeviceRecord;
import com.brivaro.doorbell.model.PictureItem;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

public class DelLocalPicture implements Runnable{

	private final String TAG = "DelLocalPicture";
	private ArrayList pictures;
	private String filePath;
	private int deleteMode;
	private Handler handler;

	/**
	 * constructor
	 * @param mSelectObjs: list instance
	 * @param deleteHandler: deleteHandler
	 * @param i: deleteMode
	 */
	public DelLocalPicture(ArrayList mSelectObjs, Handler deleteHandler, int i)
	{
		// The list is kept by reference; items are read only when run executes.
		pictures = mSelectObjs;
		handler = deleteHandler;
		deleteMode = i;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		boolean result = false;
		if (deleteMode == 1) {
			// An empty list returns early, so the handler gets no message at all in this case.
			if (pictures.isEmpty()) {
				Logger.error(TAG, " delete picture select obj is Null ! ");
				return;
			} else {
				for (Object obj : pictures) {
					if (obj instanceof PictureItem) {
						filePath = ((PictureItem) obj).getFilePath();
					} else if (obj instanceof DeviceRecord) {
						filePath = ((DeviceRecord) obj).getPath() + ".jpge";
						Logger.info(TAG, "DelLocalPicture DevAlarmInfo path: ", filePath);
					}

					// delete file
					result = FileUtils.deleteFile(filePath);
				}
			}
		} else if(deleteMode == 0) {
			result = FileUtils.deleteFile(filePath);
		}
		
		Message msg = new Message();
		msg.what = 100;
		msg.obj = result;
		// Receivers read msg.what == 100 and cast msg.obj to Boolean.
		handler.sendMessage(msg);
	}
}
