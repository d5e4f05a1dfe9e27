/*
 * Changes to the device list after loginAndList: presence through devst events, add requests the
 * server pushes and the client answers, and renaming and deleting. Each test checks both the event
 * the core reports and the state on the server, through its accounts or the Doorbell objects. bell
 * is the base harness's device, found as DB01.
 */
package com.brivaro.icvss.api;

import static com.brivaro.icvss.stub.IcvssServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivaro.icvss.stub.Doorbell;

import org.json.JSONObject;
import org.junit.Test;

public class DevicesTest extends CoreTestBase {
    @Test
    public void presenceChangesComeAsDevst() throws Exception {
        loginAndList();
        assertNotNull(core.findBuddy("DB01"));
        // The doorbell going to status 0 reaches the client as devst with status 0, and the core
        // then drops DB01 from its buddies.
        bell.setStatus(0);
        assertEquals(0, await("event", "devst").getInt("status"));
        assertNull(core.findBuddy("DB01"));
    }

    @Test
    public void devstWithoutNameIsKeptAndItsDeviceReachable() throws Exception {
        loginAndList();
        Doorbell garage = server.addDevice("alice", "DB02", "garage");
        // This devst carries no name, yet the core keeps the device so a later deviceinfo query
        // for DB02 is answered.
        server.push("alice", json("method", "devst", "uid", "DB02", "bid", garage.bid, "status", 1));
        await("event", "devst");
        core.getDeviceInfo("DB02");
        assertEquals("DB02", await("response", "deviceinfo_result").getString("uid"));
    }

    @Test
    public void addRequestAnsweredYesAddsTheDevice() throws Exception {
        loginAndList();
        // Added with a null owner, so it belongs to no account until the request is accepted.
        Doorbell porch = server.addDevice(null, "DB03", "porch");
        server.requestAdd("alice", porch);
        String reqid = await("event", "on_addbdy_req").getString("reqid");
        // An answer of 1 gives code 4000 and adds DB03 both to the server account and to the
        // core's buddies.
        core.replyAddDevice(reqid, 1);
        JSONObject result = await("event", "on_addbdy_result");
        assertEquals(4000, result.getInt("code"));
        assertTrue(server.accounts.get("alice").devices.contains("DB03"));
        assertNotNull(core.findBuddy("DB03"));
    }

    @Test
    public void addRequestAnsweredNoAddsNothing() throws Exception {
        loginAndList();
        server.requestAdd("alice", server.addDevice(null, "DB03", "porch"));
        // This answer goes through respondAddBuddy; 0 gives code 4001 and leaves the account
        // without DB03.
        core.respondAddBuddy(await("event", "on_addbdy_req").getString("reqid"), 0);
        assertEquals(4001, await("event", "on_addbdy_result").getInt("code"));
        assertFalse(server.accounts.get("alice").devices.contains("DB03"));
    }

    @Test
    public void removeAndRename() throws Exception {
        loginAndList();
        // Renaming by bid gives a setnick event with 4000 and changes the nick on the doorbell
        // itself.
        core.renameDevice(bell.bid, "back door");
        assertEquals(4000, await("event", "setnick").getInt("code"));
        assertEquals("back door", bell.nick);

        core.deleteDevice(bell.bid);
        assertEquals(4000, await("event", "rmbdy_result").getInt("code"));
        // bell was the account's only device, so deleting it leaves the list empty.
        assertTrue(server.accounts.get("alice").devices.isEmpty());
    }
}
