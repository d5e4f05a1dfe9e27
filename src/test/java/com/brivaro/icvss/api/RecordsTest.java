package com.brivaro.icvss.api;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class RecordsTest extends CoreTestBase {
    private void records() {
        for (int i = 1; i <= 3; i++) {
            server.alarms.add(json("aid", "a" + i, "devid", bell.bid, "time", i * 100));
            server.rings.add(json("fid", "f" + i, "devid", bell.bid, "time", i * 100));
            server.lockMessages.add(json("oid", "o" + i, "devid", bell.bid, "lid", "L1", "time", i * 100));
            server.lockAlarms.add(json("aid", "la" + i, "devid", bell.bid, "lid", "L1", "time", i * 100));
        }
        server.locks.add(json("lid", "L1", "devid", bell.bid, "nick", "front lock"));
    }

    @Test
    public void alarmAndRingPages() throws Exception {
        records();
        loginAndList();
        core.requestAlarmList(bell.bid, 0, 1000, 1, 1, 0);
        JSONObject alarms = await("result", "almlist");
        assertEquals("a2", alarms.getJSONArray("list").getJSONObject(0).getString("aid"));
        core.requestAlarmList(bell.bid, 250, 1000, 0, 10, 1);
        assertEquals(1, await("result", "ringlist").getJSONArray("list").length());
    }

    @Test
    public void alarmAndRingDeletes() throws Exception {
        records();
        loginAndList();
        core.deleteAlarmRecords(bell.bid, new String[]{"a1", "a3"}, 0);
        assertEquals(2, await("result", "delalm").getInt("count"));
        core.deleteRingRecords(bell.bid, null, 1);
        assertEquals(3, await("result", "delring").getInt("count"));
        assertEquals(1, server.alarms.size());
        assertEquals(0, server.rings.size());
    }

    @Test
    public void lockListAndPagesWithOffsetAndLimitInPlace() throws Exception {
        records();
        loginAndList();
        core.updateDeviceStatus(bell.bid);
        assertEquals("L1", await("message", "locklist").getJSONArray("list").getJSONObject(0).getString("lid"));
        core.requestLockMessages(bell.bid, "L1", 0, 1000, 1, 2);
        JSONObject msgs = await("message", "lockmsglist");
        assertEquals(2, msgs.getJSONArray("list").length());
        assertEquals("o2", msgs.getJSONArray("list").getJSONObject(0).getString("oid"));
        core.requestLockAlarms(bell.bid, "L1", 0, 1000, 2, 1);
        assertEquals("la3", await("message", "lockalarmlist").getJSONArray("list").getJSONObject(0).getString("aid"));
    }

    @Test
    public void lockDeletes() throws Exception {
        records();
        loginAndList();
        core.deleteMessages(bell.bid, "L1", 0, new String[]{"o2"});
        assertEquals(1, await("message", "dellockmsg").getInt("count"));
        core.deleteLockAlarms(bell.bid, "L1", 1, null);
        assertEquals(3, await("message", "dellockalarm").getInt("count"));
        assertEquals(2, server.lockMessages.size());
    }
}
