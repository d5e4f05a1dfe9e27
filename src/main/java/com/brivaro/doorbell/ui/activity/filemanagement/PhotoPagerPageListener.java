/*
 * Keeps the preview screen in step with the pager. On each page selection it rewrites the page
 * counter, stores that page's image path as currentPath, which the share click listeners read, and
 * then refreshes the path information.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.support.v4.view.ViewPager;

import com.brivaro.doorbell.R;

/**
 * The ViewPager paging monitor refreshes the paging mark
 */
class PhotoPagerPageListener implements ViewPager.OnPageChangeListener{

	final PhotoPagerActivity activity;
	PhotoPagerPageListener(PhotoPagerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Position is zero-based, so selecting the first of five pages fills the indicator string with
	 * 1 and 5.
	 */
	@Override
	public void onPageSelected(int position) {
		// Update counter text
		String counterStrings = activity.getString(R.string.viewpage_indicator, position + 1,
				activity.viewPager.getAdapter().getCount());
		activity.counterText.setText(counterStrings);
		activity.currentPath = activity.getImagePath(position);

		activity.showPathInfo();

	}

}
