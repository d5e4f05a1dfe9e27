/*
 * Deletes the local folder that AppTool.getPath builds from the service's user name and the device
 * id bid, and logs the path first. It does nothing when the path is null or nothing exists there.
 */
package com.brivaro.doorbell.ui.activity.service;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.file.FileUtils;
import com.brivaro.icvss.util.Logger;

class DeleteFolderRunnable implements Runnable {
    final DoorBellService service;

    private String bid;

    public DeleteFolderRunnable(DoorBellService s, String id) {
        service = s;
        bid = id;
    }

    @Override
    public void run() {
        String userName = service.getUserName();
        String delLocalFolder = AppTool.getPath(DoorBellService.appContext, userName, bid);
        Logger.verbose("DoorBellService", " updateDataBase delLocalFolder path: ", delLocalFolder);

        if (delLocalFolder != null && FileUtils.exists(delLocalFolder)) {
            FileUtils.deleteFolder(delLocalFolder);
        }
    }
}
