/*
 * Positive button of the dialog LeftMenuFragment shows after a refresh result. It logs out through
 * AppTool using the running service, closes the dialog and clears the fragment's alertDialog
 * reference.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.DialogInterface;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final LeftMenuFragment fragment;

    DialogCancelListener(LeftMenuFragment leftMenuFragment) {
        this.fragment = leftMenuFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.fileHelper.logout(this.fragment.getActivity(),
                DoorBellService.getServiceInstance());
        dialog.dismiss();
        dialog.cancel();
        this.fragment.alertDialog = null;
    }
}
