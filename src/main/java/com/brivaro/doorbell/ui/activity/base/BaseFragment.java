/*
 * Base activity for screens that carry a sliding side menu and the shared navbar. onCreate builds
 * the SlidingActivityHelper first because inflateContent, every setContentView overload and
 * findViewById go through it; it then inflates the menu and main layouts, creates the AppTool and
 * dialog helpers, and binds the navbar views. Static fields hold the DoorBellService, its
 * ServiceConnection and a BaseOtherActivity shared by all instances, and onResume and onStop tell
 * the service when the app becomes active or goes to the background. startLongTimeout and
 * startShortTimeout queue message 1 on FragmentTimeoutHandler, and cancelTimeout removes it.
 */
package com.brivaro.doorbell.ui.activity.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseFragmentActivity;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.PopupWindowHolder;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.slidingmenu.SlidingActivityHelper;
import com.brivaro.doorbell.tools.slidingmenu.SlidingMenu;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.icvss.util.Logger;

/***
 * <p>Description:所用Activity的父类</p>
 *
 */
public class BaseFragment extends BaseFragmentActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    private final String logTag = "BaseActivity";
    private final int noneState = 0;
    private final int oneState = 1;
    /**
     * Static, so one connection is shared by every screen that extends this class rather than held
     * per instance.
     */
    public static ServiceConnection serviceConnection = null;
    /**
     * Shared service reference, read by onResume and onStop; getDoorBellUid fills it on demand
     * when it is null.
     */
    public static DoorBellService doorBellService = null;
    public static BaseOtherActivity otherActivity = null;
    private DialogTool dialogTool;
    private Dialog progressDialog = null;
    public RelativeLayout navLeftLayout;
    public RelativeLayout navRightLayout;
    public TextView navTitle;
    public TextView navSubtitle;
    public RelativeLayout contentLayout;
    public ImageView navIcon;
    public Navbar navbar;
    public static boolean isStarted = false;
    /**
     * Set true by each start*Timeout call and cleared in onDestroy. It starts out true before any
     * request is made.
     */
    public boolean timeoutPending = true;
    /**
     * Receives message 1 (oneState) after the delay chosen by startLongTimeout or
     * startShortTimeout.
     */
    public Handler timeoutHandler = new FragmentTimeoutHandler(this);
    long backPressInterval = 2*1000;
    long lastBackPressTime = 0;
    private SlidingActivityHelper slidingMenuHelper;
    public UserPrefs helper;
    protected Context activityContext;
    /**
     * Created in onCreate, so every method that delegates to it (wifi, loading dialog, timeouts)
     * must run after onCreate.
     */
    AppTool fileManager;
    public static void setServiceConnection(ServiceConnection serviceConnection) {
        BaseFragment.serviceConnection = serviceConnection;
    }

    public TextView navExtraText;

    /**
     * @param otherActivity
     */
    public static void setOtherActivity(BaseOtherActivity otherActivity) {
        BaseFragment.otherActivity = otherActivity;
    }

    public static void setDoorBellService(DoorBellService dbService) {
        doorBellService = dbService;
    }

    /**
     * 获取wifi名称
     *
     * @param wifiManager
     * @return String
     */
    public String getWifiSsid(WifiManager wifiManager) {
        return fileManager.getWifiSsid(wifiManager);
    }

    /**
     * <p>Description: 向SlidingMenu添加侧边栏布局</p>
     *
     * @param v
     */
    public void addContentView(View v) {
        // Content added here goes into the menu behind the main view, filling it with MATCH_PARENT
        // in both directions.
        addContentViewWithParams(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置侧边栏布局
     *
     * @param v
     * @param params
     */
    public void addContentViewWithParams(View v, ViewGroup.LayoutParams params) {
        slidingMenuHelper.setBehindContentView(v, params);
    }

    /**
     * <p>Description: 设置导航栏文字</p>
     *
     * @param title
     */
    public void setTitle2(String title) {
        if (navTitle != null) {
            navTitle.setText(title);
        }
    }

    public void initNavbar() {

        // Must run after setContentView, since these views are found through findViewById. The
        // layout must contain the navbar for the getters below.
        contentLayout = (RelativeLayout) this
                .findViewById(R.id.activity_content_wrap_rl);
        navbar = (Navbar) findViewById(R.id.navbar);
        navTitle = navbar.getTitleText();
        navLeftLayout = navbar.getLeftLayout();
        navRightLayout = navbar.getRightLayout();
        navIcon = navbar.getRightImage();
        navSubtitle = navbar.getSubtitleText();
        navExtraText = navbar.getExtraText();
    }




    /**
     * 设置添加item
     *
     * @param layoutResID
     */
    public void setContentLayout(int layoutResID) {
        contentLayout = (RelativeLayout) this
                .findViewById(R.id.activity_content_wrap_rl);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so its size comes from the MATCH_PARENT params set next rather
        // than from the layout file's root attributes.
        View view = inflater.inflate(layoutResID, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if(contentLayout!=null){
            contentLayout.addView(view);
        }
        // Tapping the content area is routed to FragmentHideInputListener.
        contentLayout.setOnClickListener(new FragmentHideInputListener(this));
    }

    /**
     * @param wifiManager
     */
    public boolean isWifiConnected(WifiManager wifiManager) {
        // The boolean comes straight from AppTool.saveWifiAccount.
        return fileManager.saveWifiAccount(wifiManager);
    }

    /**
     * 取得资源文件，以让各模块调用
     *
     * @param strId 资源ID
     * @return 字符串
     */
    protected String getResString(int strId) {
        return getResources().getString(strId);
    }

    /**
     * <p>Description: 显示加载对话框</p>
     *
     * @param string 对话框内容
     */
    public Dialog createDialog(int string) {
        // Returns the dialog that AppTool shows for the given string resource; hideLoading and
        // cancelTimeout dismiss it through the same AppTool.
        return fileManager.showLoadingDialog(string);
    }

    /**
     * <p>Description: 取SlidingMenu菜单中添加布局</p>
     */
    public void inflateContent(int layoutId) {
        addContentView(getLayoutInflater().inflate(layoutId, null));
    }

    @Override
    public View findViewById(int id) {
        // When the activity hierarchy has no view with this id, the result of
        // slidingMenuHelper.findViewById(id) is returned instead.
        View view = super.findViewById(id);
        if (view == null) {
            return slidingMenuHelper.findViewById(id);
        }
        return view;
    }

    public DialogTool getDialogTool() {

        // Built once on first use. onCreate calls this, so later calls return that same instance
        // with this activity as its click listener.
        if (dialogTool == null) {
            dialogTool = new DialogTool(this);
            dialogTool.setClickListener(this);
            Logger.info(logTag, "getBrivaroDialogTool setListener(this) start...");
        }

        return dialogTool;
    }

    /**
     * 沉浸式窗口设置
     */
    public void setImmersiveWindow() {
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        // XOR with all ones is a bitwise NOT, so the AND clears only the FLAG_FULLSCREEN bit
        // (0x400) and keeps the rest. For example, flags 0x500 becomes 0x100.
        params.flags &= (0xFFFFFFFF ^ WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        // The translucent status and navigation flags apply from KitKat on; older versions only
        // get the fullscreen flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);

            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // setSoftInputMode replaces the whole mode, so this second call leaves ADJUST_RESIZE
            // in effect instead of ADJUST_PAN.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Makes the decor view pad its content for the system bars, which the translucent
            // flags above would otherwise let it draw under.
            getWindow().getDecorView().setFitsSystemWindows(true);
        }
    }

    public void startLongTimeout() {
        timeoutPending = true;
        // 60 * 1000 = 60000 ms. Calling again before it fires queues a second message rather than
        // resetting the first.
        timeoutHandler.sendEmptyMessageDelayed(oneState, 60 * 1000);
    }

    public void startShortTimeout() {
        timeoutPending = true;
        // 15 * 1000 = 15000 ms. It uses the same message code and flag as startLongTimeout, so
        // cancelTimeout clears either one.
        timeoutHandler.sendEmptyMessageDelayed(oneState, 15 * 1000);

    }

    public void cancelTimeout() {
        // The loading dialog is dismissed first, so cancelling a timeout also hides its spinner.
        fileManager.dismissLoadingDialog();

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(oneState);
        }
    }

    public void hideNavRightLayout() {
        if (navRightLayout != null) {
            navRightLayout.setVisibility(View.GONE);
        }
    }

    public void hideNavbar() {
        if (navbar != null) {
            navbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.info(logTag, "onClick, DialogInterface onClick which: ", which);
    }

    @Override
    public void onClick(View id) {
        int nContentView = id.getId();
        switch (nContentView) {
            // Only the navbar's left area is handled here, closing the screen; any other view id
            // is ignored.
            case R.id.navbar_left_layout:
                this.finish();
                break;
            default:
                break;
        }
    }

    /*-------------------------------slidingmenu start---------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(logTag, " BaseActivity onCreate start...");
        // The helper must exist before inflateContent and setContentView below, both of which call
        // into it.
        slidingMenuHelper = new SlidingActivityHelper(this);
        slidingMenuHelper.onCreate(savedInstanceState);
        inflateContent(R.layout.navbar_nav_left);
        // Goes through the setContentView overrides below, so the main layout is also registered
        // with the sliding helper as the above view.
        setContentView(R.layout.activity_main);
        activityContext = this;
        helper = new UserPrefs(this);
        // TOUCHMODE_NONE means swipes over the main content do not open the menu.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        fileManager = new AppTool(this);
        dialogTool = this.getDialogTool();
        dialogTool.setClickListener(this);
        // Runs last because it looks up views in the layout set just above.
        initNavbar();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any queued timeout message so FragmentTimeoutHandler is not reached after
        // destruction, then clears the pending flag.
        cancelTimeout();
        if (timeoutPending) {
            timeoutPending = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // 返回键优先关闭弹出窗口
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && PopupWindowHolder.popupWindow != null && PopupWindowHolder.popupWindow.isShowing()) {
            PopupWindowHolder.popupWindow.dismiss();
            PopupWindowHolder.popupWindow = null;
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The sliding helper gets the key-up first; the activity's default handling runs only when
        // the helper declines it.
        boolean handled = slidingMenuHelper.onKeyUp(keyCode, event);
        if (!handled) {
            return super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();

        Logger.info(logTag, " BaseActivity onPause start...");
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's own post-create step runs after the base class's.
        slidingMenuHelper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(logTag, " BaseActivity onResume start...");

        // Tells the shared service the app is active. A null service is only logged, e.g. when no
        // service has been set yet.
        if (BaseFragment.doorBellService != null) {
            doorBellService.onAppActive();
        } else {
            Logger.error(logTag, " BaseActivity onResume doorBellService == null...");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the helper save its menu state into the same bundle as the activity's.
        slidingMenuHelper.onSaveInstanceState(outState);
    }

    @Override
    public void setContentView(int id) {
        // Inflated with no parent, then passed on with MATCH_PARENT params through the overloads
        // below.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        super.setContentView(v, params);
        // Every setContentView path ends here, so the helper is always given the current above
        // view.
        slidingMenuHelper.registerAboveContentView(v, params);
    }

    @Override
    public void onStop() {
        super.onStop();

        if (doorBellService != null) {
            // Mirrors onResume: the service is told about the move to the background on each stop
            // of any such screen.
            doorBellService.onAppBackground();
        } else {
            Logger.error(logTag, " BaseActivity onStop doorBellService == null...");
        }

        // A popup left showing is closed and its static holder cleared so it does not carry over
        // to the next screen.
        if (PopupWindowHolder.popupWindow != null && PopupWindowHolder.popupWindow.isShowing()) {
            PopupWindowHolder.popupWindow.dismiss();
            PopupWindowHolder.popupWindow = null;
        }
    }

    /**
     * <p>Description: 封装显示导航栏</p>
     */
    public void showNavbar() {
        if (navbar != null) {
            navbar.setVisibility(View.VISIBLE);
        }
    }

    // 获取导航栏右侧imageview
    public ImageView getNavIcon() {
        return navIcon;
    }

    // 获取导航栏左侧layout
    public RelativeLayout getNavLeftLayout() {
        return navLeftLayout;
    }

    // 获取导航栏右侧layout
    public RelativeLayout getNavRightLayout() {
        return navRightLayout;
    }

    //获取导航栏标题
    public TextView getNavTitle() {
        return navTitle;
    }

    //获取导航栏二级标题
    public TextView getNavSubtitle() {
        return navSubtitle;
    }

    /**
     * <p>Description: 获取门铃的UID</p>
     *
     * @return
     */
    public String getDoorBellUid() {
        // Fills the static reference from DoorBellService's instance when it is null; the name
        // then comes from that service.
        if (doorBellService == null) {
            doorBellService = DoorBellService.getServiceInstance();
        }
        return doorBellService.getUserName();
    }

    /**
     * <p>Description: 关闭显示进度滚动</p>
     */
    public void hideLoading() {
        fileManager.dismissLoadingDialog();
    }

    /**
     * 封装结束Activity
     */
    public void closeActivity( ) {
        this.finish();
    }

    /**
     * @return
     */
    public SlidingMenu getSlidingMenu() {
        // Valid only after onCreate has created the helper.
        return slidingMenuHelper.getSlidingMenu();
    }

    /**
     * 封装开关菜单
     */
    public void toggleMenu() {
        slidingMenuHelper.toggle();
    }

}
