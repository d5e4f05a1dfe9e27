/*
 * Deletes the cache files in the current account's doorbell directory; LeftMenuAdapter runs it on
 * a new thread once the user confirms clearing the cache.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import com.brivaro.doorbell.tools.FileCleaner;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.io.File;

class CacheClearTask implements Runnable {
	
	final LeftMenuAdapter adapter;
	
	public CacheClearTask(LeftMenuAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		
		String theAccount = DoorBellService.getServiceInstance().getUserName();
		String absPath = AppTool.getDoorBellPath(adapter.activity, theAccount);
		// A null or missing directory leaves nothing to clean, so the task simply ends.
		if (absPath != null && FileUtils.exists(absPath)) {
			FileCleaner.cleanCacheFiles(new File(absPath));
		}
	}
}
