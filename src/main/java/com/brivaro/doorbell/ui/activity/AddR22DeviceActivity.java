/*
 * Runs a numbered wizard for pairing a Wi-Fi device. The action button raises `step`, and
 * updateStep swaps the visible panel for steps 1 to 5. Step 1 checks the phone's Wi-Fi, and step 2
 * checks the typed network name and password. Step 4 registers a broadcast receiver and draws a QR
 * code built from the MAC address, network name and password. Step 5 arms a 60-second timeout on
 * the handler. Results are shown through showFinishDialog or showErrorDialog, both gated by the
 * one-shot canShowResult flag, or through showSuccessStep and showHelpStep, which jump `step` to
 * finishState. pendingAction records which dialog is open, so the dialog-button callback knows how
 * to respond.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.AddDeviceTools;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.network.NetworkUtils;
import com.brivaro.doorbell.tools.view.StatusBarUtil;
import com.brivaro.doorbell.tools.wifi.WifiHelper;
import com.brivaro.doorbell.ui.activity.base.ActivityStack;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.prefs.EqcamPrefs;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.icvss.util.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.apache.commons.lang3.StringUtils;

import java.util.Hashtable;
import java.util.TimeZone;

public class AddR22DeviceActivity extends BaseFragment implements View.OnClickListener {
    private final String tag = "AddR22DeviceActivity";
    private final int noneState2 = 0;
    private final int errorState = 5;

    private View defaultPanel;
    private View step1Panel;
    private View step2Panel;
    private View step3Panel;
    private View step4Panel;
    private View step5Panel;
    private View successPanel;
    /**
     * Wizard position. Values 1 to 5 select the panels in updateStep, and finishState (6) selects
     * the closing view. A button press while step is above 5 resets it to 1 and closes the screen.
     */
    private int step = 1;
    String errorMessage = null;
    /**
     * Latch so that only the first success or error result opens a dialog. onDestroy clears it, so
     * results that arrive after the screen is gone open nothing.
     */
    boolean canShowResult = true;
    private LinearLayout helpLayout;
    private View currentStepView;
    private Button actionButton;
    private TextView titleText;
    private TextView hintText;
    private TextView tipText;
    private ImageView pairImage;
    private int deviceType;
    private String account;
    private AddR22DeviceReceiver addReceiver;
    private WifiManager wifiManager;
    private LinearLayout contentLayout2;
    private String ssid;
    private String password;
    private String macAddress;
    String deviceId;
    private ImageView qrImage;
    /**
     * Read from the launching intent. When false, step 1 refuses to advance even with Wi-Fi
     * connected.
     */
    private boolean wifiAccountNotEmpty;
    private EqcamPrefs accountStore;
    private EditText ssidEdit;
    private EditText passwordEdit;
    private AddDeviceTools permissionHelper;
    private ImageView deviceIcon;
    private ImageView animationImage;
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView stepIcon;
    /**
     * Holds the state constant of the dialog currently shown. onClick(DialogInterface, int)
     * switches on it to decide what each button does.
     */
    private int pendingAction;

    /**
     * finishState has three roles: it is the final value of step, the handler message sent after
     * the step-5 wait, and the pendingAction value while the added-device dialog is open.
     */
    private final int finishState = 6;
    /**
     * Message code used by postMessage for delayed text.
     */
    private final int okState = 1;
    /**
     * Set as pendingAction after a failed step-1 check, and also one of the two message codes
     * removed by cancelTimeouts.
     */
    private final int retryState = 2;
    private final int rejectState = 3;
    private final int noticeState = 4;
    private final int retryDialog = 2;
    private final int rejectDialog = 3;

    // Shows an add request, a delayed error text, or the help step once adding has timed out.
    Handler handler = new AddR22DeviceHandler(this);

    /**
     * Nulls the field after unregistering, so a second call (for example from onDestroy after
     * onDeviceAdded) does nothing. Android throws IllegalArgumentException when a receiver that is
     * not registered is unregistered.
     */
    final void unregisterAddReceiver() {
        if (addReceiver != null) {
            unregisterReceiver(addReceiver);
            AddR22DeviceActivity.this.addReceiver = null;
        }
    }

    /**
     * Removes queued timeout messages so the help step cannot replace a result that is already
     * showing. Delayed okState texts queued by postMessage stay in the queue.
     */
    final void cancelTimeouts() {
        handler.removeMessages(finishState);
        handler.removeMessages(retryState);
    }

    /**
     * Queues the text under okState after delayMillis. A null or empty text is replaced by a
     * generic Wi-Fi error string.
     */
    void postMessage(String message, int delayMillis) {
        if (StringUtils.isEmpty(message)) {
            message = getString(R.string.device_add_wifi_error_hint2);
        }
        Message message2 = new Message();
        message2.what = okState;
        message2.obj = message;
        handler.sendMessageDelayed(message2, delayMillis);
    }

    @Override
    public void initNavbar() {
        super.initNavbar();
        setTitle2(getString(R.string.add_device));
        getNavRightLayout().setOnClickListener(this);
    }

    /**
     * Renders qrstr into qrImage as a 230 by 230 black-on-white bitmap with a one-module margin
     * and UTF-8 encoding. Empty input only logs, and an encoding failure only prints the stack
     * trace, so the previous image stays.
     */
    private void createQrCode(String qrstr) {
        try {
            int width = 230;
            int height = 230;
            int len = qrstr.length();
            if (qrstr == null || "".equals(qrstr) || qrstr.length() < 1) {
                Logger.error(tag, " createImage qrstr == null !! ");
                return;
            }
            Hashtable<EncodeHintType, Object> qrHints = new Hashtable<EncodeHintType, Object>();
            qrHints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            qrHints.put(EncodeHintType.MARGIN, 1);

            // The error-correction level alternates by length: up to 26 characters M, 27 to 32 L,
            // 33 to 42 M, above 42 L. For example, a 40-character string is encoded at level M.
            ErrorCorrectionLevel lv = null;
            if (len <= 26) {
                lv = ErrorCorrectionLevel.M;
            } else if (len <= 32) {
                lv = ErrorCorrectionLevel.L;
            } else if (len <= 42) {
                lv = ErrorCorrectionLevel.M;
            } else if (42 < len) {
                lv = ErrorCorrectionLevel.L;
            }
            qrHints.put(EncodeHintType.ERROR_CORRECTION, lv);

            QRCodeWriter codeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = codeWriter.encode(qrstr, BarcodeFormat.QR_CODE, width, height, qrHints);
            // Pixels are stored row by row, so module (x, y) goes to index y * width + x. For x =
            // 3 and y = 2 that is 2 * 230 + 3 = 463.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            qrImage.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * For the action button, steps 1 and 2 validate first. A failed check breaks out of the switch
     * without advancing and may leave pendingAction set for the dialog callback.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.add_device_help_layout:
                intent = new Intent(this, AddR22FailedHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.add_device_action_button:
                Logger.debug(tag, "mSelectIndex: ", step);
                if (step == 1) {
                    if (NetworkUtils.isWifiConnected(AddR22DeviceActivity.this) == false) {
                        getDialogTool().showDialog(R.string.device_add_wifi_error_hint);
                        pendingAction = retryState;
                        break;
                    }
                    String ssid = getWifiSsid(wifiManager);
                    // This is the text Android uses for an unknown network name, so the press is
                    // refused just as if Wi-Fi were off.
                    if (ssid.equals("<unknown ssid>")) {
                        getDialogTool().showDialog(R.string.device_add_wifi_error_hint);
                        pendingAction = retryState;
                        break;
                    }
                    // The name is stored before the wifiAccountNotEmpty check, so it is saved even
                    // when this press is refused. Step 2 prefills it from the preferences.
                    accountStore.putString2("wifiAccount", ssid);
                    if (!wifiAccountNotEmpty) {
                        getDialogTool().showDialog(R.string.wifi_error);
                        pendingAction = retryState;
                        break;
                    }
                }
                if (step == 2) {
                    // Kept in fields because step 4 puts both values into the QR string.
                    ssid = ssidEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                    if (StringUtils.isEmpty(ssid)) {
                        Logger.showToast(this, getResString(R.string.msg_wifi_name_required));
                        break;
                    }
                    // Matches "5g" case-insensitively at index 1 or later, so a name like
                    // "Home-5G" opens the warning. Confirming that warning re-runs
                    // validatePassword before advancing.
                    if (ssid.toLowerCase().indexOf("5g") > 0 ? true : false) {
                        getDialogTool().showCustomDialog(R.string.R22_wifi_hint, R.string.tip, R.string.confirm);
                        pendingAction = rejectState;
                        break;
                    }
                    if (!validatePassword()) {
                        break;
                    }
                }
                // Step 5 hides the button, so a press with step above 5 can only come from the
                // closing view.
                if (step > 5) {
                    step = 1;
                    finish();
                } else {
                    step++;
                    updateStep();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Warns when the password ends with a space; returns whether the step may go on.
     */
    private boolean validatePassword() {
        boolean canContinue = true;
        // Looks only at the last character: "abc " is flagged but "a bc" is not. The dialog's
        // answer is handled under noticeState.
        if (StringUtils.isNotEmpty(password) && password.substring(password.length() - 1, password.length()).equals(" ")) {
            getDialogTool().showCustomDialog(R.string.password, R.string.device_add_last_space_hint, R.string.dialog_btn_cancel);
            pendingAction = noticeState;
            canContinue = false;
        }
        return canContinue;
    }

    /**
     * Must run after onCreate sets wifiManager and deviceType, because it reads the MAC address
     * and ends by calling updateStep for step 1.
     */
    private void initViews() {
        contentLayout2 = (LinearLayout) findViewById(R.id.add_device_content_layout);
        actionButton = (Button) findViewById(R.id.add_device_action_button);
        actionButton.setOnClickListener(this);
        stepIcon = (ImageView) findViewById(R.id.add_device_step_image);
        deviceIcon = (ImageView) findViewById(R.id.device_icon);
        pairImage = (ImageView) findViewById(R.id.add_device_logo_image);
        titleText = (TextView) findViewById(R.id.add_device_title_text);
        hintText = (TextView) findViewById(R.id.add_device_hint_text);
        tipText = (TextView) findViewById(R.id.add_device_tip_text);
        step1Panel = findViewById(R.id.add_step_1_layout);
        step2Panel = findViewById(R.id.add_step_2_layout);
        step3Panel = findViewById(R.id.add_step_3_layout);
        step4Panel = findViewById(R.id.add_step_4_layout);
        step5Panel = findViewById(R.id.add_step_5_layout);
        successPanel = findViewById(R.id.add_step_over_layout);
        defaultPanel = findViewById(R.id.add_default_layout);
        // Starting with the default panel lets step 1 hide it and the closing view show it again,
        // unless showSuccessStep has swapped in the success panel.
        currentStepView = defaultPanel;
        helpLayout = (LinearLayout) findViewById(R.id.add_device_help_layout);
        ssidEdit = (EditText) findViewById(R.id.wifi_ssid);
        passwordEdit = (EditText) findViewById(R.id.wifi_pwd);
        qrImage = (ImageView) findViewById(R.id.qr_img);
        // Captured once here and used in step 4 as the first field of the QR string.
        macAddress = getDeviceMac();
        accountStore = new EqcamPrefs(this);
        updateStep();
    }

    private String getDeviceMac() {
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * Acts only once per screen. After the dialog opens, the receiver is removed and timeouts are
     * cancelled, so the 60-second help step cannot cover the result.
     */
    private void onDeviceAdded(String deviceID) {
        if (canShowResult) {
            canShowResult = false;
            showFinishDialog(deviceID);
            unregisterAddReceiver();
            cancelTimeouts();
        }
    }

    /**
     * Each case hides the previous step's panel and shows its own, so it assumes step moves
     * forward one at a time from 1. The one exception is the jump to finishState made by
     * showSuccessStep or showHelpStep.
     */
    private void updateStep() {
        int iconId = 0;
        switch (step) {
            case 1:
                actionButton.setText(R.string.next);
                stepIcon.setBackgroundResource(R.drawable.bg_add_step1);
                // Types 5, 6 and 22 get the bell icon; types 7, 8 and 13 get the camera icon; type
                // 9 gets the lock icon. Any other value, including the -1 used when the intent
                // extra is missing, falls back to the bell.
                switch (deviceType) {
                    case 5:
                    case 6:
                    case 22:
                        iconId = R.drawable.ic_add_r22_wifi_door_bell;
                        break;
                    case 7:
                    case 8:
                    case 13:
                        iconId = R.drawable.ic_add_r22_wifi_door_ipc;
                        break;
                    case 9:
                        iconId = R.drawable.ic_add_r22_wifi_door_lock;
                        break;
                    default:
                        iconId = R.drawable.ic_add_r22_wifi_door_bell;
                        break;
                }
                deviceIcon.setBackgroundResource(iconId);
                currentStepView.setVisibility(View.GONE);
                step1Panel.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Prefills the name stored by step 1 into the editable field.
                account = accountStore.getString("wifiAccount");
                ssidEdit.setText(account);
                actionButton.setText(R.string.next_finished);
                stepIcon.setBackgroundResource(R.drawable.bg_add_step2);
                step1Panel.setVisibility(View.GONE);
                step2Panel.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Type 9 also replaces the title, hint and tip texts. Every other type only gets
                // its icon.
                if (deviceType == 9) {
                    titleText.setText(getString(R.string.lock_type_name));
                    hintText.setText(getString(R.string.lock_hint));
                    tipText.setText(getString(R.string.lock_hint_3));
                    iconId = R.drawable.ic_lock_logo;
                } else {
                    switch (deviceType) {
                        case 5:
                        case 6:
                        case 22:
                            iconId = R.drawable.ic_add_r22_wifi_door_bell_dialog;
                            break;
                        case 7:
                        case 8:
                        case 13:
                            iconId = R.drawable.ic_add_r22_wifi_door_ipc_dialog;
                            break;
                        default:
                            iconId = R.drawable.ic_add_r22_wifi_door_bell_dialog;
                            break;
                    }
                }
                pairImage.setBackgroundResource(iconId);
                actionButton.setText(R.string.i_have_pressed);
                stepIcon.setBackgroundResource(R.drawable.bg_add_step3);
                step2Panel.setVisibility(View.GONE);
                step3Panel.setVisibility(View.VISIBLE);
                break;
            case 4:
                registerAddReceiver();
                // Raw offset in minutes, written with the opposite sign: UTC+8 gives 28,800,000 /
                // 60000 = 480 and becomes "-480", while UTC-5 gives -300 and becomes "+300".
                // Daylight saving is not included because getRawOffset is used.
                int timezone = TimeZone.getDefault().getRawOffset() / 60000;
                String ms = String.valueOf(timezone);
                String tz;
                if (timezone >= 0) {
                    tz = "-" + ms;
                } else {
                    tz = "+" + -timezone;
                }
                // Semicolon-separated: MAC address, network name, password, then a fixed trailing
                // field. A password containing ';' is not escaped.
                String qrstr = StringUtils.join(new String[]{macAddress, ";", ssid, ";", password, ";", "APP_KEY_PLACEHOLDER"});
                if (deviceType == 9) {
                    // Only type 9 gets the timezone as a leading field, which also lengthens the
                    // string and can change the error-correction level.
                    qrstr = tz + ";" + qrstr;
                }
                Logger.info(tag, " createQrCodeImage qrstr length: ", String.valueOf(qrstr.length()));
                createQrCode(qrstr);
                actionButton.setText(R.string.next2);
                step3Panel.setVisibility(View.GONE);
                step4Panel.setVisibility(View.VISIBLE);
                break;
            case 5:
                // The 60-second timeout. cancelTimeouts removes it once a result arrives or the
                // screen is destroyed.
                handler.sendEmptyMessageDelayed(finishState, 60000);
                animationImage = (ImageView) findViewById(R.id.add_device_gif_image);
                leftImage = (ImageView) findViewById(R.id.add_left_device);
                rightImage = (ImageView) findViewById(R.id.add_right_device);
                int leftBg = 0;
                int rightBg = 0;
                switch (deviceType) {
                    case 5:
                    case 6:
                    case 22:
                        leftBg = R.drawable.ic_add_r22_wifi_door_bell_in3;
                        rightBg = R.drawable.ic_add_r22_wifi_door_bell_out3;
                        break;
                    case 7:
                    case 8:
                    case 13:
                        leftBg = R.drawable.ic_add_r22_wifi_door_bell_in3;
                        rightBg = R.drawable.ic_add_r22_wifi_door_ipc_out3;
                        break;
                    case 9:
                        leftBg = R.drawable.ic_add_r22_wifi_door_lock_in3;
                        rightBg = R.drawable.ic_add_r22_wifi_door_bell_in3;
                        break;
                    default:
                        leftBg = R.drawable.ic_add_r22_wifi_door_bell_in3;
                        rightBg = R.drawable.ic_add_r22_wifi_door_bell_out3;
                        break;
                }
                leftImage.setBackgroundResource(leftBg);
                rightImage.setBackgroundResource(rightBg);
                AppTool.playFrameAnimation("animation_", animationImage, 8, this);
                // With the button hidden, leaving step 5 depends on showSuccessStep or
                // showHelpStep.
                actionButton.setVisibility(View.INVISIBLE);
                step4Panel.setVisibility(View.GONE);
                step5Panel.setVisibility(View.VISIBLE);
                break;
            // Shared closing view for both success and help. currentStepView decides which panel
            // reappears, so callers must set it before moving step here.
            case finishState:
                AppTool.stopFrameAnimation();
                actionButton.setVisibility(View.VISIBLE);
                step4Panel.setVisibility(View.GONE);
                step5Panel.setVisibility(View.GONE);
                currentStepView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void showFinishDialog(String deviceID) {
        // Set before showing, so the dialog callback treats this dialog as the added-device
        // confirmation.
        pendingAction = finishState;
        getDialogTool().showDialogWithStrings(deviceID, R.string.device_add_finish_hint, R.string.dialog_btn_confirm);
    }

    /**
     * The left-menu value is written back as 0 only when reading it returned 0. Any other read,
     * including -1, writes 1.
     */
    final void showSuccessStep() {
        currentStepView = successPanel;
        stepIcon.setBackgroundResource(R.drawable.bg_add_step_success);
        actionButton.setText(R.string.close);
        step = finishState;
        updateStep();
        int visible = permissionHelper.accessLeftMenuState(AddR22DeviceActivity.this, 0, "get");
        if (visible != -1 && visible == 0) {
            permissionHelper.accessLeftMenuState(AddR22DeviceActivity.this, 0, "set");
        } else {
            permissionHelper.accessLeftMenuState(AddR22DeviceActivity.this, 1, "set");
        }
    }

    /**
     * Gated by the same latch as onDeviceAdded. pendingAction errorState makes either button reply
     * to the add request through DoorBellService.
     */
    void showErrorDialog(String message) {
        if (canShowResult) {
            canShowResult = false;
            pendingAction = errorState;
            getDialogTool().showDialogWithStrings(message, R.string.failed, R.string.btn_retry);
            cancelTimeouts();
        }
    }

    /**
     * Restores the default panel as the closing view and shows the help row, which opens the
     * failure-help screen. The left-menu value is always written as 0 here.
     */
    final void showHelpStep() {
        currentStepView = defaultPanel;
        stepIcon.setBackgroundResource(R.drawable.bg_add_help);
        actionButton.setText(R.string.add_again);
        helpLayout.setVisibility(View.VISIBLE);
        helpLayout.setOnClickListener(this);
        step = finishState;
        updateStep();
        permissionHelper.accessLeftMenuState(AddR22DeviceActivity.this, 0, "set");
    }

    /**
     * The order matters: wifiManager, deviceType and the Wi-Fi flag must be set before initViews,
     * which reads the MAC address and draws step 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentLayout(R.layout.activity_r22_add_device);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.R22_red_color), 100);
        permissionHelper = new AddDeviceTools(this);
        wifiManager = WifiHelper.getWifiManager();
        // -1 when the extra is missing, which every device-type switch sends to its default
        // branch.
        deviceType = getIntent().getIntExtra("adding_device_type", -1);
        wifiAccountNotEmpty = getIntent().getBooleanExtra("wifiAccountIsNotEmpty", false);
        initViews();
        permissionHelper.applyVirtualBarPadding(this, contentLayout2);
    }

    /**
     * Button 0 and button 1 are handled per pendingAction. The dialog is dismissed first in every
     * case.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        switch (which) {
            case 0:
                switch (pendingAction) {
                    // Confirming the 5 GHz warning still requires a password without a trailing
                    // space before advancing.
                    case rejectState:
                        if (validatePassword()) {
                            step++;
                            updateStep();
                        }
                        break;
                    case noticeState:
                        // Keeps the password unchanged, trailing space included.
                        step++;
                        updateStep();
                        break;
                    case errorState:
                        // Replies to the pending add request with 1 for deviceId. The screen stays
                        // open.
                        DoorBellService.brivaroUser.replyAddDevice(deviceId, 1);
                        break;
                    case finishState:
                        finish();
                        break;
                }
                break;
            case 1:
                switch (pendingAction) {
                    case rejectState:
                        // Cancelling the 5 GHz warning leaves the user on step 2 to change the
                        // name.
                        break;
                    case noticeState:
                        // Removes exactly one trailing character, so "ab  " becomes "ab " and is
                        // sent as is.
                        password = password.substring(0, password.length() - 1);
                        step++;
                        updateStep();
                        break;
                    case errorState:
                        // Replies 0 to the add request, then returns to MainFragment and closes
                        // this screen.
                        DoorBellService.brivaroUser.replyAddDevice(deviceId, 0);
                        Intent intent = new Intent(this, MainFragment.class);
                        startActivity(intent);
                        finish();
                        break;
                    // Covers every other pendingAction, including finishState and retryState:
                    // return to MainFragment and close.
                    default:
                        Intent intent2 = new Intent(this, MainFragment.class);
                        startActivity(intent2);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cleared before the receiver is removed, so a result that arrives during teardown opens
        // no dialog.
        canShowResult = false;
        unregisterAddReceiver();
        cancelTimeouts();
    }

    /**
     * Listens for two action strings. Registered when step 4 is drawn and removed by
     * unregisterAddReceiver.
     */
    private void registerAddReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("LoadingDoorbell");
        intentFilter.addAction("on_addbdy_req");
        addReceiver = new AddR22DeviceReceiver(this);
        registerReceiver(addReceiver, intentFilter);
    }

}
