package com.brivaro.icvss.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivaro.doorbell.ui.prefs.BrivaroPrefs;

import org.json.JSONObject;
import org.junit.Test;

public class LoginTest extends CoreTestBase {
    @Test
    public void logsInAtTheDistributedAddressAndGetsTheDeviceList() throws Exception {
        login("secret");
        JSONObject login = await("response", "login");
        assertEquals(4000, login.getInt("code"));
        assertEquals(server.address(), new BrivaroPrefs(ctx).getString("server_ip"));
        assertTrue(core.isLoggedIn());

        core.getDeviceInfo();

        JSONObject list = await("event", "bdylist");
        assertEquals("front door", list.getJSONArray("bdylist").getJSONObject(0).getString("name"));
        assertEquals(server.accounts.get("alice").token, core.getToken());

        core.getAlarmSetting("DB01");
        JSONObject result = await("response", "alarm_get_result");
        assertEquals("DB01", result.getString("from"));
        assertEquals(5, result.getInt("volume"));
    }

    @Test
    public void wrongPasswordEndsInTheLoginErrorCode() throws Exception {
        login("wrong");
        assertEquals(4003, await("response", "login").getInt("code"));
        assertFalse(core.isConnected());
    }
}
