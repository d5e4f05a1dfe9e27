/*
 * Full-screen photo browser. onCreate reads the image urls and start index from the intent, pages
 * through them with a HackyViewPager fed by PhotoPagerAdapter, and shows the date, time and path
 * parsed from the current file name. A share popup is built once, shown from the title bar's more
 * button and dismissed by a key press or onStop. The current page is saved and restored on
 * re-creation, and the activity registers with ActivityStack for its lifetime.
 */
package com.brivaro.doorbell.ui.activity.filemanagement;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.PlatformActionListener;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.DateUtil;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

public class PhotoPagerActivity extends BaseTitleActivity implements
		View.OnClickListener {

	/**
	 * Created once by initPopup and reused; onClick, onKeyDown and onStop read it without a null
	 * check, so initPopup must run in onCreate first.
	 */
	PopupWindow popupWindow = null;

	/**
	 * Plain file path of the image shown, set from getImagePath and parsed by showPathInfo.
	 */
	String currentPath = null;

	private ArrayList imageUrls;

	private RelativeLayout backLayout, moreLayout;

	private TextView titleView;

	HackyViewPager viewPager;

	TextView counterText;

	private Dialog dialog = null;

	Handler handler = new PhotoPagerHandler(this);

	private TextView dateText, timeText, pathText;

	private int currentPosition;

	private void initPopup() {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = getLayoutInflater();
			popupWindow = new PopupWindow(layoutInflater.inflate(
					R.layout.share_dialog_layout, null),
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// A reused popup still showing is closed so setup starts hidden.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Looks up the title bar inside this activity's own layout, so it must run after
	 * setContentView; both side areas route clicks to onClick.
	 */
	private void initViews(){
		View titleLayout = findViewById(R.id.actionbar_layout);
		backLayout = (RelativeLayout) titleLayout.findViewById(R.id.actionbar_home_btn);
		titleView = (TextView) titleLayout.findViewById(R.id.titlebar_tv_name);
		moreLayout = (RelativeLayout) titleLayout.findViewById(R.id.actionbar_right_more_btn);
		counterText= (TextView) findViewById(R.id.tv_counter);
		dateText = (TextView) findViewById(R.id.tv_time);
		timeText = (TextView) findViewById(R.id.tv_week_day);
		pathText = (TextView) findViewById(R.id.tv_path);

		backLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		titleView.setText(R.string.share);

	}

	/**
	 * Runs each time the popup is shown, attaching a fresh listener holding this activity to
	 * cancel and to each share target.
	 */
	private void bindPopupItems() {
		Button cancelBut = (Button) popupWindow.getContentView().findViewById(
				R.id.btn_share_dialog_layout_cancel);
		LinearLayout wechatLayout = (LinearLayout) popupWindow.getContentView()
				.findViewById(R.id.ll_share_wet_chat);
		LinearLayout wechatMomentsLayout = (LinearLayout) popupWindow
				.getContentView().findViewById(R.id.ll_share_we_chat_moments);
		LinearLayout qqLayout = (LinearLayout) popupWindow.getContentView()
				.findViewById(R.id.ll_share_qq);
		LinearLayout qzoneLayout = (LinearLayout) popupWindow.getContentView()
				.findViewById(R.id.ll_share_qzone);
		LinearLayout weiboLayout = (LinearLayout) popupWindow.getContentView()
				.findViewById(R.id.ll_share_micro_blog);

		cancelBut.setOnClickListener(new PhotoPagerDismissListener(this));
		wechatLayout.setOnClickListener(new WechatShareClickListener(this));
		wechatMomentsLayout.setOnClickListener(new WechatMomentsShareClickListener(this));
		qqLayout.setOnClickListener(new QqShareClickListener(this));
		qzoneLayout.setOnClickListener(new QzoneShareClickListener(this));
		weiboLayout.setOnClickListener(new WeiboShareClickListener(this));

	}

	/**
	 * Receives the results of share platform actions.
	 */
	PlatformActionListener shareListener = new ShareResultListener(this);

	/**
	 * Expects a name like 12345678901234.jpg after the last slash. The first 8 characters are the
	 * date digits and those from index 8 up to .jpg are the time digits, so that name gives
	 * 12345678 and 901234. Shorter names, or one without .jpg, make substring throw. Each resource
	 * string has its % replaced by the formatted value.
	 */
	final void showPathInfo() {
		String tempString = currentPath;
		tempString = tempString.substring(
				tempString.lastIndexOf("/") + 1, tempString.length());
		String dateStr = tempString.substring(0, 8);
		dateStr = DateUtil.formatDateDigits(dateStr);
		tempString = tempString.substring(8, tempString.lastIndexOf(".jpg"));
		String timeStr = DateUtil.formatTimeDigits(tempString);

		String dateFormatStr = getString(R.string.photo_activity_data_info);
		String timeFormatStr = getString(R.string.photo_activity_time_info);
		String pathFormatStr = getString(R.string.photo_activity_path_info);

		dateFormatStr = dateFormatStr.replace("%", dateStr);
		dateText.setText(dateFormatStr);

		timeFormatStr = timeFormatStr.replace("%", timeStr);
		timeText.setText(timeFormatStr);

		pathFormatStr = pathFormatStr.replace("%", currentPath);
		pathText.setText(pathFormatStr);
	}
	public String getImagePath(int currentItem) {
		int start="file://".length();
		String imagePath=(String) imageUrls.get(currentItem);
		imagePath=imagePath.substring(start, imagePath.length());
		return imagePath;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Logger.info("", " PhotoPagerActivity onClick start....");
		switch (v.getId()) {
		case R.id.actionbar_right_more_btn:
			// The popup is shown at the bottom of ll_photo_activity, 30 pixels up, and its items
			// are bound after it appears.
			popupWindow.showAtLocation((View) findViewById(R.id.ll_photo_activity),
					Gravity.BOTTOM, 0, 30);
			bindPopupItems();
			break;
		case R.id.actionbar_home_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// Replaces the base layout set by super.onCreate, so initViews looks up this layout's own
		// title bar rather than the parent's navbar views.
		setContentView(R.layout.file_photo_pager_layout_acvtivity);

		initPopup();
		initViews();
		
		currentPosition = getIntent().getIntExtra("image_index", 0);
		imageUrls = getIntent().getStringArrayListExtra("image_urls");
		viewPager = (HackyViewPager) findViewById(R.id.vp_pager);
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, getSupportFragmentManager(), imageUrls);
		viewPager.setAdapter(adapter);

		// 下面是当前图片在所有图片中的位置
		final CharSequence counterText = getString(
				R.string.viewpage_indicator, 1, viewPager.getAdapter()
						.getCount());
		// The local counterText shadows the field, hence the qualified this; it is filled from
		// viewpage_indicator with 1 and the page count.
		PhotoPagerActivity.this.counterText.setText(counterText);
		viewPager.setOnPageChangeListener(new PhotoPagerPageListener(this));

		// A saved position from re-creation overrides the intent's image_index.
		if (savedInstanceState != null) {
			currentPosition = savedInstanceState
					.getInt("STATE_POSITION");
		}

		viewPager.setCurrentItem(currentPosition);

		// currentPosition must be a valid index into imageUrls, or the lookup throws.
		currentPath = getImagePath(currentPosition);
		showPathInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;

		// While the popup shows, any key only dismisses it and is consumed by returning true;
		// otherwise the key goes to the base handling, where back finishes the activity.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate to return to the same page.
		outState.putInt("STATE_POSITION", viewPager.getCurrentItem());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dismissed here so the popup is not left showing while the activity is stopped.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

}
