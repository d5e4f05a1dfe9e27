package com.brivaro.icvss.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class DeviceCommandsTest extends CoreTestBase {
    @Test
    public void alarmSettingsGoOutUnderTheNamesTheyAreReadBackBy() throws Exception {
        loginAndList();
        core.setAlarmSetting("DB01", 10, 2, 3, 7, 4, 1);
        await("response", "alarm_set_result");
        core.getAlarmSetting("DB01");
        JSONObject got = await("response", "alarm_get_result");
        assertEquals(10, got.getInt("sense_time"));
        assertEquals(3, got.getInt("ringtone"));
        assertEquals(7, got.getInt("volume"));
        assertEquals(4, got.getInt("capture_num"));
        assertEquals(1, got.getInt("format"));
    }

    @Test
    public void eachDeviceCommandGetsItsResult() throws Exception {
        loginAndList();
        core.setAlarmStatus("DB01", 0);
        assertEquals(0, await("response", "alarm_enable_result").getInt("enable"));
        core.setDevLight("DB01", 1);
        assertEquals(1, await("response", "db_light_enable_result").getInt("enable"));
        core.setDoorbellRing("DB01", 2);
        assertEquals(2, await("response", "set_doorbell_ring_result").getInt("ringtone"));
        core.resetDevice("DB01");
        assertEquals("DB01", await("response", "restart_device_result").getString("from"));
        core.sendWifiConfig("DB01", "office", "pw");
        assertEquals("office", await("response", "change_wifi_result").getString("ssid"));
        core.getDeviceInfo("DB01");
        assertEquals("1040", await("response", "deviceinfo_result").getString("version"));
        core.upgradeDevice("DB01");
        await("event", "upgrade_result");
        core.uploadLog("DB01");
        assertEquals(5, await("event", "upload_log_done").getInt("count"));
    }

    @Test
    public void sensors433AreListedAddedUpdatedAndDeleted() throws Exception {
        loginAndList();
        core.list433Devices("DB01");
        String sn = await("response", "add_433_device_result").getString("sn");
        core.update433Device("DB01", sn, 0, "window");
        assertEquals(0, await("response", "update_433_device_result").getInt("code"));
        core.cancelGateway("DB01");
        JSONArray list = await("response", "get_433_devices_result").getJSONArray("list");
        assertEquals("window", list.getJSONObject(0).getString("nick"));
        core.delete433Device("DB01", sn);
        assertEquals(0, await("response", "del_433_device_result").getInt("code"));
        assertEquals(0, bell.devices433.length());
    }
}
