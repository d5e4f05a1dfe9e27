package com.brivaro.icvss.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class UrlTest extends CoreTestBase {
    @Test
    public void pageAndImageUrlsComeFromTheServerAddressAndTheLogin() throws Exception {
        loginAndList();
        server.media.put("img7", com.brivaro.icvss.stub.IcvssServer.IMAGE);
        String token = server.accounts.get("alice").token;
        String uid = server.accounts.get("alice").uid;
        String image = core.getAlarmImageUrl("img7", bell.bid).toString();
        assertTrue(image, image.startsWith("https://" + server.address() + "/"));
        assertTrue(image, image.contains("uid=" + uid) && image.contains("token=" + token) && image.contains("img7"));
        HttpsURLConnection conn = (HttpsURLConnection) new URL(image).openConnection();
        assertEquals(200, conn.getResponseCode());

        String verify = core.buildVerifyUrl("alice", "pw").toString();
        assertFalse(verify, verify.contains("{"));
        assertTrue(verify, verify.contains("role=103") && verify.contains("uid=" + uid) && verify.contains("account=alice"));

        assertEquals("https", core.getUpdateUrl().getProtocol());
        assertEquals(server.port(), core.getCaptchaUrl().getPort());
        core.buildEmailUrl("a@b.c", "1234", "email");
        assertTrue(core.buildSendUrl().toString().endsWith("sendcode?name=a@b.c&code=1234"));
        assertTrue(core.getDeviceId().toString().contains("upload?role=103&ver="));
    }
}
