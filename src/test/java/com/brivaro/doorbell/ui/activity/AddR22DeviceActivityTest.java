/*
 * Tests the add-device wizard opened with adding_device_type 5. toTheQrCode fakes a home Wi-Fi,
 * logs in and clicks through to the QR code. Each test then ends the flow differently: a hotspot
 * doorbell registers, a bell already owned by another account registers, the server sends an add
 * request, or a minute passes with no answer. Checks cover the decoded QR text, dialog texts, the
 * final layout and the reply the server receives, with waitFor polling for asynchronous results.
 */
package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.wifi.WifiHelper;
import com.brivaro.icvss.stub.HotspotDoorbell;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

public class AddR22DeviceActivityTest extends DeviceTestBase {
    private AddR22DeviceActivity activity;

    // The wizard as the left menu opens it, taken to the QR code (step 4).
    private View toTheQrCode() {
        // The faked Wi-Fi gives the SSID that the form pre-fills and the MAC that opens the QR
        // text.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        login();
        shadowOf(WifiHelper.getWifiManager()).setConnectionInfo(info);
        activity = Robolectric.buildActivity(AddR22DeviceActivity.class,
                new Intent(app, AddR22DeviceActivity.class).putExtra("adding_device_type", 5)
                        .putExtra("wifiAccountIsNotEmpty", true)).setup().get();
        View next = activity.findViewById(R.id.add_device_action_button);
        // The first Next shows the Wi-Fi form, already filled with the current SSID. After the
        // password is typed, two more Nexts reach the QR code.
        next.performClick();
        assertEquals("home", ((EditText) activity.findViewById(R.id.wifi_ssid)).getText().toString());
        ((EditText) activity.findViewById(R.id.wifi_pwd)).setText("pw123456");
        next.performClick();
        next.performClick();
        return next;
    }

    private void waitForSuccess() {
        waitFor(() -> activity.findViewById(R.id.add_step_over_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theQrCodeCarriesTheWifiAndTheAddedDeviceEndsTheWizard() throws Exception {
        View next = toTheQrCode();
        // The QR bitmap is read back into pixels and decoded with ZXing. Its text must be the MAC,
        // SSID, password and a fixed fourth field, separated by semicolons.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_img)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("aa:bb:cc:dd:ee:ff;home;pw123456;APP_KEY_PLACEHOLDER", text);

        // Next moves past the QR code, and the wizard then waits until the hotspot doorbell
        // registers to "alice".
        next.performClick();
        new HotspotDoorbell(server, "DB02", "new bell", "pw123456").registerNow("alice");
        waitForSuccess();
    }

    private String shownDialogText() {
        // Dialogs come up asynchronously, so this waits until one is showing before reading its
        // message.
        waitFor(() -> DialogTool.currentDialog != null && DialogTool.currentDialog.isShowing());
        return ((TextView) DialogTool.currentDialog.findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void aDoorbellOfAnotherAccountShowsTheErrorWithItsOwner() throws Exception {
        server.addAccount("bob", "pw");
        server.addDevice("bob", "DB04", "bob's bell");
        toTheQrCode().performClick();
        new HotspotDoorbell(server, "DB04", "bob's bell", "pw123456").registerNow("alice");

        // The owner's name appears quoted in the message, and the only button reads
        // R.string.failed.
        assertTrue(shownDialogText().contains("(\"bob\")"));
        assertEquals(activity.getString(R.string.failed),
                ((TextView) DialogTool.currentDialog.findViewById(R.id.btn_positive)).getText().toString());
    }

    @Test
    public void anAddRequestWhileWaitingNamesTheOwnerAndIsAllowedWithItsRequestId() {
        server.addAccount("bob", "pw");
        toTheQrCode().performClick();
        // requestAdd returns the id of the add request. The dialog must name the owning account,
        // and accepting must send on_addbdy_resp with that same id and allow set to 1.
        String reqid = server.requestAdd("alice", server.addDevice("bob", "DB03", "shared bell"));
        assertEquals("This device is already bound to the account bob.", shownDialogText());
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();

        waitFor(() -> last(server.received, "on_addbdy_resp") != null);
        assertEquals(reqid, last(server.received, "on_addbdy_resp").optString("reqid"));
        assertEquals(1, last(server.received, "on_addbdy_resp").optInt("allow"));
        waitForSuccess();
    }

    @Test
    public void withoutAnAnswerInAMinuteTheHelpScreenIsOffered() {
        toTheQrCode().performClick();
        // idleFor advances the main looper's clock by 61 seconds, so a timeout posted for one
        // minute fires and shows the help layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        View help = activity.findViewById(R.id.add_device_help_layout);
        assertEquals(View.VISIBLE, help.getVisibility());

        // Tapping the help layout must open AddR22FailedHelpActivity.
        help.performClick();
        assertEquals(AddR22FailedHelpActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
