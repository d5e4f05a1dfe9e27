/*
 * Drives each row of the main screen's left menu under Robolectric against an IcvssServer that the
 * setup fills with one account, alice01, and one device, DB01 "Front door". openMenu logs the app
 * in through its service, builds MainFragment and opens the menu. Each test then taps a row with
 * tap, presses the positive button of DialogTool's current dialog where one is asked for, and
 * waits on a toast, a broadcast or a started activity. The server's ToolPages decides what the
 * tools get back: a test sets version, helpAnswers, apkHold, apkGone or apkDrops on it before
 * tapping.
 */
package com.brivaro.doorbell.ui.fragment.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivaro.doorbell.ui.activity.DeviceTestBase.broadcast;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.tools.DialogTool;
import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.tools.log.LogManager;
import com.brivaro.doorbell.ui.activity.AddR22DeviceActivity;
import com.brivaro.doorbell.ui.activity.WebViewActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.MainFragment;
import com.brivaro.doorbell.ui.prefs.EqcamPrefs;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.IcvssServer;
import com.brivaro.icvss.stub.ToolPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

// The left menu's tools from the open menu of the main screen, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class LeftMenuToolsTest {
    /**
     * These are positions of child rows in the menu ListView, so they shift if the menu order
     * changes; position 1 is not tapped here.
     */
    private static final int ADD_DEVICE = 0, CLEAR_CACHE = 2, UPLOAD_LOG = 3, HELP = 4, CHECK_VERSION = 5;
    private final Application app = RuntimeEnvironment.getApplication();
    private IcvssServer server;
    private ToolPages pages;
    private MainFragment main;

    @Before
    public void openMenu() throws Exception {
        // Every later call goes to the server that start() returns.
        server = new IcvssServer().start();
        pages = server.toolPages;
        // The server keeps the md5 digest of the password, while storeAccount below is given the
        // plain text.
        server.addAccount("alice01", AppTool.md5("secret"));
        server.addDevice("alice01", "DB01", "Front door");
        // The app's distribute-server preference must point at this server before startService, or
        // the login would go elsewhere.
        new UserPrefs(app).putString3("distributeServerIp", server.distributeAddress());
        AppRunner.storeAccount("alice01", "secret");
        AppRunner.startService();
        main = Robolectric.buildActivity(MainFragment.class).setup().get();
        // Blocks until the service's user is logged in, so every test starts from a logged-in main
        // screen.
        waitFor(() -> DoorBellService.brivaroUser.isLoggedIn());
        // Clicking the left navbar opens the menu whose list tap() reads.
        main.findViewById(R.id.navbar_left_layout).performClick();
    }

    @After
    public void stop() {
        // Undoes the help-host routing that the help tests turn on, whether or not this test used
        // it.
        ToolPages.unrouteHelpHost();
        app.onTerminate();
        server.stop();
    }

    /**
     * Robolectric does not lay out ListView rows by itself; populateItems creates them so
     * getChildAt has a view at the index, and the click goes to the row's menu_item_container.
     */
    private void tap(int item) {
        ListView list = (ListView) main.findViewById(R.id.menu_list_view);
        shadowOf(list).populateItems();
        list.getChildAt(item).findViewById(R.id.menu_item_container).performClick();
    }

    /**
     * Only valid after a tap that opens a DialogTool dialog, because currentDialog is whichever
     * dialog that tool last showed.
     */
    private void confirm() {
        DialogTool.currentDialog.findViewById(R.id.btn_positive).performClick();
    }

    /**
     * Checks the condition, then idles the app for 50 ms between checks through AppRunner.idle,
     * and fails with "timed out" once 15 seconds of wall time pass; a condition that turns true on
     * the third check returns after about 100 ms of idling.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); AppRunner.idle(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    @Test
    public void addDeviceAsksForWifiThenOpensTheAddScreenWithItsName() {
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi reported disconnected, the first tap must start no activity and show the
        // link-Wi-Fi hint instead.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        tap(ADD_DEVICE);
        AppRunner.idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.hint_please_link_wifi_network_entity),
                ((TextView) DialogTool.currentDialog.findViewById(R.id.tv_message)).getText().toString());
        // Wi-Fi is now connected with SSID "home", so the second tap opens AddR22DeviceActivity
        // and saves that SSID under wifiAccount in EqcamPrefs.
        shadowOf(net).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        tap(ADD_DEVICE);
        Intent add = AppRunner.nextActivity(2000);
        assertEquals(AddR22DeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(5, add.getIntExtra("adding_device_type", 0));
        assertEquals("home", new EqcamPrefs(app).getString("wifiAccount"));
    }

    @Test
    public void clearCacheEmptiesTheDeviceFoldersAndRefreshesThePages() throws IOException {
        // The device folder is the user's doorbell path plus the device name given in setup.
        String root = AppTool.getDoorBellPath(app, "alice01") + "Front door" + File.separator;
        // Two files that clearing must remove and one text file under record that it must keep,
        // which shows the clearing does not empty the record folder outright.
        File image = new File(root + "deviceImage/F1.jpge"), video = new File(root + "record/v1.mp4"), kept = new File(root + "record/notes.txt");
        for (File f : new File[]{image, video, kept}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        tap(CLEAR_CACHE);
        confirm();
        // Broadcasts recorded before the clearing finishes are dropped, so the deviceStatusRefresh
        // found afterwards is the one the clearing sent.
        shadowOf(app).clearBroadcastIntents();
        // The clearing is not done when confirm returns; the cache_cleared toast marks its end, so
        // the file checks come after it.
        waitFor(() -> app.getString(R.string.cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(broadcast("deviceStatusRefresh"));
        assertFalse(image.exists());
        assertFalse(video.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void uploadLogSendsTheNewestLargeLogsZipped() throws IOException {
        // a history of its own, out of reach of the running log manager's rotation
        String dir = Files.createTempDirectory("log").toString() + "/", appHistory = LogManager.logFilePath;
        LogManager.logFilePath = dir + "log_history.txt";
        try (FileWriter history = new FileWriter(LogManager.logFilePath)) {
            // Five logs listed oldest first in the history, each 11 KB except 3.txt at 100 bytes.
            for (String name : new String[]{"1.txt", "2.txt", "3.txt", "4.txt", "5.txt"}) {
                char[] text = new char[name.equals("3.txt") ? 100 : 11 * 1024];
                Arrays.fill(text, 'x');
                Files.write(new File(dir + name).toPath(), new String(text).getBytes());
                history.write(dir + name + "\n");
            }
        }
        try {
            tap(UPLOAD_LOG);
            confirm();
            // The uploading toast appears as soon as the dialog is confirmed; the result arrives
            // later as a broadcast.
            assertEquals(app.getString(R.string.has_been_uploading_log), ShadowToast.getTextOfLatestToast());
            waitFor(() -> broadcast("method_uploadlog_client") != null);
        } finally {
            LogManager.logFilePath = appHistory;
        }
        Intent result = broadcast("method_uploadlog_client");
        // The server's result message is shown if the result code is false.
        assertTrue(result.getStringExtra("method_uploadlog_client_result_message"), result.getBooleanExtra("method_uploadlog_client_result_code", false));
        // uploadedLogs holds the names the server found in the zip; sorting makes the check
        // independent of entry order.
        String[] zipped = pages.uploadedLogs.toArray(new String[0]);
        Arrays.sort(zipped);
        // the oldest is beyond the last four, the small one under 10 KB
        assertArrayEquals(new String[]{"2.txt", "4.txt", "5.txt"}, zipped);
    }

    @Test
    public void helpShowsThePageTheServerNamesWhoseWarrantyLinkClosesItThreeSecondsLater() throws Exception {
        // Sends requests for the help host to this server until stop() undoes it.
        pages.routeHelpHost();
        tap(HELP);
        // The started intent is built into a live WebViewActivity so its WebView can be inspected.
        WebViewActivity web = (WebViewActivity) AppRunner.launch(AppRunner.nextActivity(10000));
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The loaded page is the help URL from the server with the en_US locale query.
        assertEquals(pages.helpUrl("locale=en_US"), shadowOf(view).getLastLoadedUrl());
        // the page's warranty link is tapped
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pages.helpUrl(null) + "?action=WarrantyClause");
        // Nothing has happened after 2.9 s of main-looper time, but it has after 3.1 s, so the
        // close is timed at about 3 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(web.isFinishing());
    }

    @Test
    public void helpFallsBackToTheBuiltInPageWhenTheServerHasNone() {
        // With the server giving no help page, the app passes its built-in help address as the
        // "url" extra.
        pages.helpAnswers = false;
        pages.routeHelpHost();
        tap(HELP);
        assertEquals("http://www.doorbell-vendor.example/help/cn/help.html", AppRunner.nextActivity(10000).getStringExtra("url"));
    }

    @Test
    public void sameVersionSaysUpToDate() {
        // ToolPages.version is left as it is, so the check reports no upgrade.
        tap(CHECK_VERSION);
        waitFor(() -> broadcast("checkUpgrade") != null);
        // Gives the toast, posted after the broadcast, time to appear.
        AppRunner.idle(100);
        assertTrue(broadcast("checkUpgrade").getBooleanExtra("checkUpgradeResult", false));
        assertEquals(app.getString(R.string.version_is_latest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionDownloadsAndAsksToInstall() throws IOException {
        // Version 2 makes the check offer an update, so the broadcast carries false and the update
        // dialog shows.
        pages.version = 2;
        tap(CHECK_VERSION);
        waitFor(() -> broadcast("checkUpgrade") != null);
        assertFalse(broadcast("checkUpgrade").getBooleanExtra("checkUpgradeResult", true));
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        update.findViewById(R.id.btn_positive).performClick();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is the one for the running download.
        assertNotNull(shadowOf(notices).getNotification(0));
        // When the download finishes, an ACTION_VIEW intent with the APK MIME type points at
        // doorbell.apk in the update folder, and the file holds the exact bytes the server served.
        Intent install = AppRunner.nextActivity(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals(AppTool.getUpdateApkDir(app) + "doorbell.apk", apk.getPath());
        assertArrayEquals(ToolPages.APK, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void cancellingTheDownloadDropsItsNoticeAndTheInstall() {
        pages.version = 2;
        // The latch holds back the rest of the server's APK answer until countDown, so the
        // download is still running when it is cancelled.
        pages.apkHold = new CountDownLatch(1);
        File apk = new File(AppTool.getUpdateApkDir(app) + "doorbell.apk");
        // An old file is deleted so that a non-zero length proves the new download has started
        // writing.
        apk.delete();
        tap(CHECK_VERSION);
        waitFor(() -> broadcast("checkUpgrade") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> apk.length() > 0);
        AppRunner.idle(100);
        assertNotNull(shadowOf(notices).getNotification(0));
        // The notifyCancel broadcast cancels the download while the server is still held.
        app.sendBroadcast(new Intent("notifyCancel"));
        AppRunner.idle(100);
        // Releasing the server only after the cancel shows that even a download that could still
        // finish gets no install and loses its notice.
        pages.apkHold.countDown();
        assertNull(AppRunner.nextActivity(1500));
        assertNull(shadowOf(notices).getNotification(0));
    }

    @Test
    public void aFailedDownloadDropsItsNoticeAndSaysSo() {
        // apkGone on the server makes the download fail.
        failedDownloadIsTold(() -> pages.apkGone = true);
    }

    @Test
    public void aDownloadCutShortIsNotInstalled() {
        // apkDrops on the server ends the download early.
        failedDownloadIsTold(() -> pages.apkDrops = true);
    }

    /**
     * Applies the fault before tapping so the server already answers with it, then expects the
     * update_download_failed toast, no notification 0 and no install within 500 ms.
     */
    private void failedDownloadIsTold(Runnable fault) {
        pages.version = 2;
        fault.run();
        tap(CHECK_VERSION);
        waitFor(() -> broadcast("checkUpgrade") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitFor(() -> app.getString(R.string.update_download_failed).equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notices).getNotification(0));
        assertNull(AppRunner.nextActivity(500));
    }

    @Test
    public void withoutAnSdCardTheUpdateIsNotDownloaded() {
        pages.version = 2;
        // With external storage reported removed, confirming the update shows find_no_sdcard right
        // away and starts nothing within a second.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(CHECK_VERSION);
        waitFor(() -> broadcast("checkUpgrade") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals(app.getString(R.string.find_no_sdcard), ShadowToast.getTextOfLatestToast());
        assertNull(AppRunner.nextActivity(1000));
    }
}
