// Start of the app (test-only runner): the stand-in ICVSS server on loopback with two doorbells,
// the app's distributeServerIp pointed at it, optionally a stored account (-Dstart.account=user:pass),
// then the Application and the launcher activity from the manifest; prints what the launcher screen
// and the screen it leads to show.  Run: mvn -q test -Dtest=StartApp [-Dstart.account=alice01:secret]
package com.brivaro.doorbell.start;

import android.app.Activity;
import android.content.Intent;

import com.brivaro.doorbell.tools.file.AppTool;
import com.brivaro.doorbell.ui.prefs.UserPrefs;
import com.brivaro.icvss.stub.IcvssServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String[] account = System.getProperty("start.account", "alice01:secret").split(":", 2);
        IcvssServer server = new IcvssServer().start();
        try {
            server.addAccount(account[0], AppTool.md5(account[1]));
            server.addDevice(account[0], "DB01", "Front door");
            server.addDevice(account[0], "DB02", "Garden gate").status = 0;
            new UserPrefs(RuntimeEnvironment.getApplication()).putString3("distributeServerIp", server.distributeAddress());
            if (System.getProperty("start.account") != null) {
                AppRunner.storeAccount(account[0], account[1]);
            }
            AppRunner.startService();
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            show(launch);
            // The screens that follow, as long as the app opens more (a finished one is destroyed).
            for (Intent next = AppRunner.nextActivity(15000); next != null; next = AppRunner.nextActivity(8000)) {
                show(next);
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Intent intent) throws Exception {
        Activity activity = AppRunner.launch(intent);
        AppRunner.idle(3000);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows: " + AppRunner.texts(activity));
    }
}
