/*
 * Deletes one stored file for the owner's current user. run builds the path from the owner's
 * context, user name and the stored file name, and deletes the file only when that path is
 * non-null and the file exists.
 */
package com.brivaro.doorbell.ui.activity.service;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.FileUtils;

class DeleteFileTask implements Runnable {
	final ServerMessageResponse owner;

	private String fileName;

	public DeleteFileTask(ServerMessageResponse serverMessageResponse, String fileName) {
		this.owner=serverMessageResponse;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		String userName = owner.getUserName();
		String path = AppTool.getPath(owner.context, userName, fileName);
		if (path != null) {
			if (FileUtils.exists(path)) {
				FileUtils.delete(path);
			}
		}
	}
}
