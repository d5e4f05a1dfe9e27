/*
 * Shows one doorbell device, held as a BuddyInfo, as a card with notification, unlock and key
 * buttons. The host calls the setters before onCreate, which hands both DAOs to AddDeviceTools.
 * onCreateView inflates the layout once and caches the view with a DeviceViewHolder.
 * onActivityCreated then restores the buddy, loads its details and lock, fills the card, and posts
 * PostRefreshRunnable 20 ms later to place the circle from laid-out views. Button clicks need the
 * device to be online. The answer to the two-button dialog comes back to onClick(DialogInterface,
 * int), which acts according to selectedAction.
 */
package com.brivaro.doorbell.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.model.DeviceDetails;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.CircularProgressBar;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.ui.activity.PassWordUnLockActivity;
import com.brivaro.doorbell.ui.activity.VideoCallCapture_R26Activity;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.icvss.util.Logger;

/**
 * @ClassName: DeviceFragment
 * 
 * @Description: This class defines a fragment to show a device.
 */
public class DeviceFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener {
	private final String TAG = "DeviceFragment";

	private final int version = 1;

	/**
	 * Inset in pixels that computeBounds applies on each side of the circle's box.
	 */
	private int margin = 4;
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private View mView;
	DeviceViewHolder mViewHolders = null;
	private DeviceDetails mDeviceDetails;
	private SmartLockInfo mLockInfo;
	private DoorBellService mBellService;
	private BuddyInfo mBuddyInfo;

	private AddDeviceTools mAddDeviceTools;

	private DeviceDetailsDao serviceCallback;
	private LockInfoDao serviceListener;

	/**
	 * Pending dialog action: the notification button sets it to 1, and the dialog answer reads it.
	 */
	private int selectedAction;
	private AppTool mTools;
	private DialogTool mToolsG;

	public DeviceFragment() {
	}

	/**
	 * Called with mBuddyInfo. Loads the device details by bid and user name and the first smart
	 * lock under that bid. Both are left unchanged when the buddy is null.
	 */
	private void updateDeviceDetails(BuddyInfo aBuddyInfo) {
		if (aBuddyInfo != null) {
			String Bid = mBuddyInfo.getBid();
			String userName = mBuddyInfo.getUserName();
			mDeviceDetails = mAddDeviceTools.getDeviceDetailsData(Bid, userName);
			mLockInfo = mAddDeviceTools.getFirstDevice(Bid);
		}
	}

	/**
	 * Center and radius come from the box in computeBounds, and the halves are taken in integer
	 * arithmetic. Example: left 10, right 311 gives (311 - 10) / 2 = 150, so dcx = 160 and dr =
	 * 150.
	 */
	public void updateCircleLayout() {
		computeBounds(mAddDeviceTools.getScreenWidth());
		float dcx = left + (right - left) / 2;
		float dcy = top + (bottom - top) / 2;
		float dr = (right - left) / 2;
		mViewHolders.progressBar.setCircle(dcx, dcy, dr);
		mViewHolders.progressBar.setArcBounds(left, top, right, bottom);
	}

	/**
	 * The child offsets are added to the container offsets because getLeft and getTop are relative
	 * to each view's parent. Before layout every getter returns 0, giving left 4 and right -4, so
	 * this must run after layout.
	 */
	public void computeBounds(int w  ) {
		left = mViewHolders.bottomLayout.getLeft() + mViewHolders.controlLayout.getLeft() + margin;
		top = mViewHolders.infoLayout.getTop() + margin;
		right = mViewHolders.bottomLayout.getRight() + mViewHolders.controlLayout.getLeft() - margin;
		bottom = mViewHolders.bottomLayout.getBottom() + mViewHolders.infoLayout.getTop() - margin;
	}

	public void setBuddyInfo(final BuddyInfo buddy) {
		this.mBuddyInfo = buddy;
	}

	public void setDoorBellService(final DoorBellService service) {
		this.mBellService = service;
	}

	/**
	 * Must be set before onCreate, which passes it to AddDeviceTools. onClick also uses this field
	 * directly.
	 */
	public void setServiceCallback(final DeviceDetailsDao service) {
		this.serviceCallback = service;
	}

	public void setServiceListener(final LockInfoDao service) {
		this.serviceListener = service;
	}

	/**
	 * The background and icon are set only for a non-null buddy. The status icon, card and PIR
	 * text are passed the buddy even when it is null. The circle is placed 20 ms later through a
	 * Handler on the calling thread.
	 */
	public void onBuddyReady(BuddyInfo buddy) {
		if (buddy != null) {
			Logger.info(TAG, "DeviceFragmentTeest buddyInfo != null,  start ----------------> ");

			Logger.info(TAG, "DeviceFragmentTeest buddyInfo.toString----->", buddy.toString());

			mAddDeviceTools.setDeviceBackground(mBellService, buddy, mViewHolders.addButton);
			mAddDeviceTools.setDeviceIcon(buddy, mViewHolders.unlockButton);
		}

		if (mDeviceDetails != null) {
			Logger.info(TAG, "DeviceFragmentTeest deviceDetails.toString----->", mDeviceDetails.toString());
		}

		mAddDeviceTools.setDeviceStatusIcon(buddy, mLockInfo, mViewHolders.statusIcon);
		mAddDeviceTools.updateDeviceCard(buddy, mDeviceDetails, mViewHolders);

		mAddDeviceTools.setPirStatusText(buddy, mDeviceDetails, mViewHolders.infoText);
		new Handler().postDelayed(new PostRefreshRunnable(this), 20L);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A buddy saved under "buddy" by onSaveInstanceState replaces any buddy given through
		// setBuddyInfo.
		if (savedInstanceState != null) {
			mBuddyInfo = (BuddyInfo) savedInstanceState.getSerializable("buddy");
		}
		// Details and lock must load first, because onBuddyReady reads mDeviceDetails and
		// mLockInfo.
		updateDeviceDetails(mBuddyInfo);
		Logger.info(TAG, "DeviceFragmentTeest onActivityCreated,  start ---------------->");
		onBuddyReady(mBuddyInfo);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Only which == 0 acts; any other answer just closes the dialog.
		if (which == 0) {
			switch (selectedAction) {
			case 1:
				dialog.dismiss();
				// Toggles the mute state: a muted device gets 0 and an unmuted one gets 1. The
				// value is stored on the model and written through the DAO, which is opened just
				// for this update, and then the button background is redrawn.
				int muteValue = mAddDeviceTools.isNotificationMuted(mDeviceDetails) ? 0 : 1;
				mDeviceDetails.setMuteNotifications(muteValue);
				serviceCallback.open();
				serviceCallback.updateMuteNotifications(mBuddyInfo.getUserName(), muteValue, mBuddyInfo.getBid());
				serviceCallback.close();
				mAddDeviceTools.setDeviceBackground(mBellService, mBuddyInfo, mViewHolders.addButton);
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Every button needs buddy status 1; any other status shows the offline toast and stops.
		if (mBuddyInfo.getBuddyStatus() != 1) {
			Logger.showToast(getActivity(), getString(R.string.device_offline_state_toast));
			return;
		}
		switch (v.getId()) {
		case R.id.device_fragment_notification_button:
			if (mBuddyInfo.getBuddyStatus() != 1) {
				Logger.showToast(getActivity(), getString(R.string.device_offline_state_toast));
				return;
			}

			// Action 1 makes the dialog answer toggle muting. The tip text matches the current
			// state, offering to unmute when muted.
			selectedAction = 1;
			int messageId = mAddDeviceTools.isNotificationMuted(mDeviceDetails) ? R.string.notification_unmute_tips
					: R.string.notification_mute_tips;
			mToolsG.showTwoButtonDialog(messageId);
			break;
		case R.id.device_fragment_unlock_button:
			// Checks network, then login, then online status, then microphone permission. When all
			// pass, it opens the video call screen for this bid with inComingFlag true.
			if (!NetworkUtils.isAnyNetworkConnected(getActivity())) {
				Logger.showNotice(getActivity(), getString(R.string.no_network));
				return;
			}

			if (!DoorBellService.brivaroUser.isLoggedIn()) {
				Logger.showToast(getActivity(), getString(R.string.login_state_ilegal));
				return;
			}

			if (mBuddyInfo.getBuddyStatus() != 1) {
				Logger.showToast(getActivity(), getString(R.string.device_offline_state_toast));
				return;
			}

			if (!mTools.checkAudioPermission()) {
				mToolsG.showDialogWithStrings(R.string.Dialog_permissions, R.string.Dialog_mic_permissions);
				return;
			}

			Intent intent = new Intent(getActivity(), VideoCallCapture_R26Activity.class);
			intent.putExtra("bid", mBuddyInfo.getBid());
			intent.putExtra("inComingFlag", true);
			getActivity().startActivity(intent);
			break;

		case R.id.device_fragment_key_button:
			if (mBuddyInfo.getBuddyStatus() != 1) {
				Logger.showToast(getActivity(), getString(R.string.device_offline_state_toast));
				return;
			}

			if (!DoorBellService.brivaroUser.isLoggedIn()) {
				Logger.showToast(getActivity(), getString(R.string.login_state_ilegal));
				return;
			}

			// A smart lock under this bid is required; its lid and the buddy's uid go to the
			// password unlock screen.
			SmartLockInfo lockInfo = mAddDeviceTools.getFirstDevice(mBuddyInfo.getBid());
			if (lockInfo == null) {
				Logger.showToast(getActivity(), getString(R.string.lock_null_tip33));
				return;
			}
			Intent intent2 = new Intent(getActivity(), PassWordUnLockActivity.class);
			intent2.putExtra("uid", mBuddyInfo.getUid());
			intent2.putExtra("lid", lockInfo.getLid());
			getActivity().startActivity(intent2);
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG, "DeviceFragmentTeest onCreate, ------->");
		// AddDeviceTools receives the DAOs only here, so setting them after onCreate does not
		// reach it.
		mAddDeviceTools = new AddDeviceTools(getActivity());
		mAddDeviceTools.setDetailsService(serviceCallback);
		mAddDeviceTools.setDeviceListService(serviceListener);
		mTools = new AppTool(getActivity());
		mToolsG = new DialogTool(getActivity());
		// Dialog buttons report back to onClick(DialogInterface, int).
		mToolsG.setClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is inflated only on the first call. Later calls reuse the cached view and take
		// the holder from its tag, so the click listeners stay attached.
		if (mView == null) {
			Logger.info(TAG, "DeviceFragmentTeest onCreateView, mView == null start ---------------->");
			mViewHolders = new DeviceViewHolder(this);
			mView = inflater.inflate(R.layout.fragment_view_main_sub_item, container, false);
			mViewHolders.progressBar = (CircularProgressBar) mView.findViewById(R.id.device_fragment_Ctl);
			// addButton is the notification button and statusIcon is the key button. onClick
			// dispatches by view id, so these pairings decide what clicks on each field do.
			mViewHolders.addButton = (ImageView) mView.findViewById(R.id.device_fragment_notification_button);
			mViewHolders.statusIcon = (ImageView) mView.findViewById(R.id.device_fragment_key_button);
			mViewHolders.unlockButton = (ImageView) mView.findViewById(R.id.device_fragment_unlock_button);
			mViewHolders.callButton = (ImageView) mView.findViewById(R.id.device_fragment_call_button);
			mViewHolders.lockIcon = (ImageView) mView.findViewById(R.id.device_fragment_lock_icon);
			mViewHolders.nameText = (TextView) mView.findViewById(R.id.device_fragment_name);
			mViewHolders.statusText = (TextView) mView.findViewById(R.id.device_fragment_device_status);
			mViewHolders.infoText = (TextView) mView.findViewById(R.id.device_info);

			mViewHolders.infoLayout = (LinearLayout) mView.findViewById(R.id.device_fragment_top);
			mViewHolders.controlLayout = (RelativeLayout) mView.findViewById(R.id.device_fragment_center);
			mViewHolders.bottomLayout = (RelativeLayout) mView.findViewById(R.id.device_fragment_bottom);
			mViewHolders.actionLayout = (LinearLayout) mView.findViewById(R.id.device_fragment_button_layout);
			mViewHolders.timeText = (TextView) mView.findViewById(R.id.device_fragment_time);

			// Only these three buttons get listeners; a click on callButton reaches none of the
			// cases in onClick.
			mViewHolders.addButton.setOnClickListener(this);
			mViewHolders.statusIcon.setOnClickListener(this);
			mViewHolders.unlockButton.setOnClickListener(this);

			mView.setTag(mViewHolders);
		} else {
			Logger.info(TAG, "DeviceFragmentTeest onCreateView, mView != null start ---------------->");
			mViewHolders = (DeviceViewHolder) mView.getTag();
		}

		return mView;
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		// The cached view has to leave its old container before it can be returned again.
		// Only mView is removed from that container; other children stay in place.
		if (mView != null) {
			// The cached view may still have a parent from its last use; removing it lets
			// onCreateView return it into a new container.
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The buddy is saved only when set, for onActivityCreated to restore.
		if (mBuddyInfo != null) {
			outState.putSerializable("buddy", mBuddyInfo);
		}
	}
}
