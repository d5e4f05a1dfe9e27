package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.start.AppRunner;
import com.brivaro.doorbell.ui.activity.base.BaseFragment;
import com.brivaro.doorbell.ui.prefs.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SwitchServerActivityTest extends AccountTestBase {

    private SwitchServerActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.layout_server).performClick();
        return open(SwitchServerActivity.class, shadowOf(login).getNextStartedActivity());
    }

    private static int mark(ListView list, int row) {
        ImageView icon = (ImageView) list.getAdapter().getView(row, null, list).findViewById(R.id.iv_switchserver);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedServerIsTheOneTheNextLoginUses() {
        String[] urls = app.getResources().getStringArray(R.array.url_array);
        AppRunner.startService();
        new UserPrefs(app).putString3("distributeServerIp", urls[1]);
        SwitchServerActivity sw = openFromLogin();
        ListView list = (ListView) sw.findViewById(R.id.server_url_list);
        assertEquals(R.drawable.service_select_success, mark(list, 1));
        assertEquals(R.drawable.service_select_default, mark(list, 0));

        list.performItemClick(null, 0, 0);
        assertEquals(R.drawable.service_select_success, mark(list, 0));
        sw.getNavRightLayout().performClick();
        assertTrue(sw.isFinishing());
        assertTrue(shadowOf(sw).getResultIntent().getBooleanExtra("activityResult", false));
        assertEquals(urls[0], BaseFragment.doorBellService.getDistributeServerIp());
        assertFalse(new UserPrefs(app).getBoolean("serverIpDisplay"));
    }

    @Test
    public void cancelKeepsTheServer() {
        String[] urls = app.getResources().getStringArray(R.array.url_array);
        AppRunner.startService();
        new UserPrefs(app).putString3("distributeServerIp", urls[1]);
        SwitchServerActivity sw = openFromLogin();
        ((ListView) sw.findViewById(R.id.server_url_list)).performItemClick(null, 0, 0);
        sw.getNavLeftLayout().performClick();
        assertFalse(shadowOf(sw).getResultIntent().getBooleanExtra("activityResult", true));
        assertEquals(urls[1], new UserPrefs(app).getString("distributeServerIp"));
    }
}
