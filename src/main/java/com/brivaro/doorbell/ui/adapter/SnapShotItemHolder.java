/*
 * Holds the thumbnail and check box of one snapshot cell.
 */
package com.brivaro.doorbell.ui.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

public class SnapShotItemHolder {
		
	
	ImageView thumbnail;   	
	public CheckBox checkBox;
	
   
}
