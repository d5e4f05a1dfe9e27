package com.brivaro.doorbell.tools;

import android.app.Dialog;

/**
 * Message dialog listen callback interface
 * 
 */
public interface DialogActionListener {

    /**
     * on positive callback
     * 
     * @param dialog
     */
    public void onPositiveClick(Dialog dialog);

    /**
     * on negative callback
     * 
     * @param dialog
     */
    public void onNegativeClick(Dialog dialog);

}
