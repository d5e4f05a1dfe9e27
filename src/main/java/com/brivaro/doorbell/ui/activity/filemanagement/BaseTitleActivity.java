package com.brivaro.doorbell.ui.activity.filemanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.icvss.util.Logger;

/**
 * Adds a title bar on top of BaseFragmentActivity. onCreate takes the navbar's title, left and
 * right views, hides them all and gives the two side areas fixed ids. The show and set methods
 * reveal parts on demand and register this activity as their click listener, and onClick finishes
 * the activity when the left area is tapped.
 */
public class BaseTitleActivity extends BaseFragmentActivity implements View.OnClickListener {

	public TextView titleText;

	public TextView leftText;

	public TextView rightText;

	public RelativeLayout rightLayout;

	public RelativeLayout leftLayout;

	public void showLeftAction() {
		leftText.setVisibility(View.VISIBLE);
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(this);
	}
	
	public void setTitleText(String title){
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
	}
	
	public void setRightText(int resId){
		// Unlike the other setters this one checks for null, so it does nothing if the navbar
		// supplied no right text view.
		if (rightText!=null) {
			rightText.setText(resId);
		}
	}

	public void showRightAction(int titleActionId) {
		rightText.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		rightText.setText(titleActionId);
		rightLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		Logger.info("", " BaseTitleActivity onClick start....");
		switch (viewId) {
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
		// navbar is set only once super.onCreate has run initNavbar, so these lookups must follow
		// that call.
		titleText = navbar.getTitleText();
		titleText.setVisibility(View.GONE);
		leftText = navbar.getLeftText();
		leftText.setVisibility(View.GONE);
		rightText = navbar.getRightText();
		rightText.setVisibility(View.GONE);
		// The navbar's right and left areas under the ids that the screens' onClick handles.
		rightLayout = navbar.getRightLayout();
		rightLayout.setId(R.id.actionbar_right_more_btn);
		rightLayout.setVisibility(View.GONE);
		leftLayout = navbar.getLeftLayout();
		leftLayout.setId(R.id.actionbar_home_btn);
		leftLayout.setVisibility(View.GONE);
	}
}
