package com.brivaro.doorbell.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.activity.LoginActivity;
import com.brivaro.doorbell.ui.activity.service.AlarmUnreadTagDao;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.fragment.menu.LeftMenuAdapter;
import com.brivaro.doorbell.ui.view.AlertDialogBuilder;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LeftMenuFragment
 * @Description: This class defines a left drawer fragment to show our settings
 */
public class LeftMenuFragment extends Fragment implements DialogInterface.OnClickListener, View.OnClickListener {

	private final String TAG = "LeftMenuFragment";
	/**
	 * This is the left fragment menu view.
	 */
	private View rootView;
	/**
	 * This is the left menu fragment linearLayout container.
	 */
	private LinearLayout menuContainer;
	/**
	 * This is the current user's name.
	 */
	private TextView userNameView;

	/**
	 * This is the menu ListView ui component.
	 */
	private ListView menuList;
	/**
	 * This is the items for the menu ListView.
	 */
	private List menuItems;
	LeftMenuAdapter menuAdapter;

	/**
	 * This is the current userName.
	 */
	String loginUserName;

	/**
	 * This is login info tools.
	 */
	private UserPrefs loginHelper;
	AlarmUnreadTagDao serviceHelper;
	AppTool fileHelper;

	/**
	 * This is list item click tip dialog.
	 */
	private DialogTool toolsG;
	/**
	 * selectedAction starts at 0, so with no other choice made, button 0 of the dialog means
	 * logout.
	 */
	private final int LOGOUT_ITEM = 0;
	private final int EXIT_ITEM = 1;
	private int selectedAction;
	/**
	 * Only a result with this request code, plus the "activityResult" extra set to true, opens the
	 * mobile-data dialog.
	 */
	private int requestCode = 1001;
	private LeftMenuReceiver updateReceiver;

	private AddDeviceTools deviceTools;
	/**
	 * This is the tips information dialog.
	 */
	AlertDialogBuilder alertDialog = null;

	public LeftMenuFragment() {
	}

	/**
	 * Created when the fragment is constructed, on that thread's Looper. LeftMenuAdapter and
	 * LeftMenuReceiver post to it and cancel its messages.
	 */
	public Handler handler = new LeftMenuHandler(this);

	/**
	 *This method unregister th receiver 
	 */
	private void unregisterUpdateReceiver() {
		// The null check and reset make a second call a no-op.
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
	}

	/**
	 * This method is used to initialize the ui elements.
	 */
	private void initViews() {
		menuContainer = (LinearLayout) rootView.findViewById(R.id.left_menu_container);
		userNameView = (TextView) rootView.findViewById(R.id.current_user);
		menuList = (ListView) rootView.findViewById(R.id.menu_list_view);
		Button logoutButton = (Button) rootView.findViewById(R.id.logout_button);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * This method is used to initialize the data.
	 */
	private void initHelpers() {
		if (loginHelper == null) {
			loginHelper = new UserPrefs(getActivity());
		}
		// This may be null; initMenu handles that case.
		loginUserName = loginHelper.getString("userName");

		serviceHelper = new AlarmUnreadTagDao(getActivity());
		fileHelper =  new AppTool(getActivity());
		deviceTools = new AddDeviceTools(getActivity());
		toolsG = new DialogTool(getActivity());
		toolsG.setClickListener(this);
	}

	/**
	 * This method is used to initialize the menu and its adapter.
	 */
	private void initMenu() {
		/** 1.Initialize user's info */
		if (loginUserName != null) {
			userNameView.setText(loginUserName);
		} else {
			Logger.info(TAG, " loginUserName is null... ");
		}
		/** 2.Initialize menu list*/
		menuItems = new ArrayList();
		/** Menu titles. */
		String[] menuNameArray = getResources().getStringArray(R.array.menu_item_name_array);
		String emptyStr = new String();
		TypedArray typedArray = getResources().obtainTypedArray(R.array.menu_item_image_array);

		/** Menu icons. */
		int[] menuItemsImageResIds = new int[typedArray.length()];

		// An entry that is not a resource gives id 0.
		for (int i = 0; i < typedArray.length(); i++) {
			menuItemsImageResIds[i] = typedArray.getResourceId(i, 0);
		}
		// Ids are copied out before recycling, because the TypedArray cannot be read afterwards.
		typedArray.recycle();

		// The loop length comes from the icon array, so the name array needs at least as many
		// entries.
		for (int i = 0; i < menuItemsImageResIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("menu_itemIconResources", menuItemsImageResIds[i]);
			map.put("menu_itemName", menuNameArray[i]);
			map.put("menu_itemInfo", emptyStr);
			menuItems.add(map);
		}
		// The adapter is built only once. Later calls reuse it with the list it was created with.
		if (menuAdapter == null) {
			menuAdapter = new LeftMenuAdapter(this, menuItems,fileHelper);
			menuAdapter.setHandler(handler);
		}
		menuList.setAdapter(menuAdapter);
	}

	/**
	 * Runs on every onCreateView, unregisters any earlier receiver and replaces the updateReceiver
	 * reference. onDestroy unregisters the one held at that time.
	 */
	public void registerUpdateReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("checkUpgrade");
		filter.addAction("method_uploadlog_client");
		unregisterUpdateReceiver();
		updateReceiver = new LeftMenuReceiver(this);
		getActivity().registerReceiver(updateReceiver, filter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Logger.info(TAG, " LeftFragment, onActivityResult start...");
			// A null data intent throws here, and the empty catch below swallows it, so no dialog
			// is shown.
			boolean needRefresh = data.getBooleanExtra("activityResult", false);

			if (this.requestCode == requestCode && needRefresh) {
				alertDialog = new AlertDialogBuilder(this.getActivity());
				alertDialog.setMessage(R.string.unusable_mobile_data);
				alertDialog.setPositiveButton(R.string.ok, new DialogCancelListener(this));
				alertDialog.create().show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The dialog closes first for every button. Button 1 only closes it.
		arg0.dismiss();
		switch (arg1) {
		case 0:
			switch (selectedAction) {
			case LOGOUT_ITEM:
				fileHelper.logout(getActivity(),
						DoorBellService.getServiceInstance());
				arg0.dismiss();
				break;

			case EXIT_ITEM:
				// Goes to the login screen and finishes the host activity.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				getActivity().finish();
				arg0.dismiss();
				break;
			default:
				arg0.dismiss();
				break;
			}

			break;
		case 1:
			arg0.dismiss();
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.logout_button:
			toolsG.showTwoButtonDialog(R.string.menu_logout_tip);
			selectedAction = LOGOUT_ITEM;
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug(TAG, " LeftMenuFragment, onCreateView start...");
		// Passing a null parent means the root's layout parameters in the layout file are not
		// applied.
		rootView = inflater.inflate(R.layout.left_menu_drawer, null);
		// Order matters. initHelpers must run before initMenu, which uses loginUserName and
		// fileHelper, and before deviceTools is used.
		registerUpdateReceiver();
		initViews();
		initHelpers();
		initMenu();
		deviceTools.adjustForNavigationBar(getActivity(),menuContainer);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterUpdateReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.info("initLogin--->", "INFO, LeftMenuFragment onResume start---------->");
	}
}
