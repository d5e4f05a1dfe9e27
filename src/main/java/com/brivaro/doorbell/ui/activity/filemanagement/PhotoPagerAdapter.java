/*
 * Supplies the photo pager with one preview fragment per image path. The pager sizes itself from
 * getCount and calls getItem lazily for each page it needs; each path is passed through
 * DisplayStrings.fixJpegExtension before the fragment is built.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brivaro.doorbell.common2.DisplayStrings;

import java.util.ArrayList;

/**
 * Picture preview management
 */
class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	final PhotoPagerActivity activity ;
	public ArrayList paths;


	public PhotoPagerAdapter(PhotoPagerActivity activity , FragmentManager fm, ArrayList paths) {
		super(fm);
		this.activity  = activity ;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of failing on size().
		return paths == null ? 0 : paths.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The list is raw, so every element must be a String or this cast throws.
		String path = (String) paths.get(position);
		path = DisplayStrings.fixJpegExtension(activity, path);

		return PhotoFragment.newInstance(path);
	}

}
