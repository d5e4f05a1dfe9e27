package com.brivaro.icvss.api;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The records screen's deletes have no screen test yet: the ids the core sends are the ones the server drops.
public class RecordsTest extends CoreTestBase {
    @Test
    public void alarmAndRingDeletesByIdReachTheServer() throws Exception {
        for (int i = 1; i <= 2; i++) {
            server.alarms.add(json("aid", "a" + i, "devid", bell.bid, "time", i * 100));
            server.rings.add(json("fid", "f" + i, "devid", bell.bid, "time", i * 100));
        }
        loginAndList();
        core.deleteAlarmRecords(bell.bid, new String[]{"a1"}, 0);
        await("result", "delalm");
        core.deleteRingRecords(bell.bid, new String[]{"f2"}, 0);
        await("result", "delring");
        assertEquals("a2", server.alarms.get(0).getString("aid"));
        assertEquals("f1", server.rings.get(0).getString("fid"));
        assertEquals(1, server.alarms.size());
        assertEquals(1, server.rings.size());
    }
}
