package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brivaro.doorbell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageLoadsAndWarrantyLinkClosesAfterThreeSeconds() {
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", "http://127.0.0.1/help.html")).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/help.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/other.html");
        assertEquals("http://127.0.0.1/other.html", shadowOf(view).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertFalse(web.isFinishing());

        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1/info?action=WarrantyClause");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(web.isFinishing());
    }
}
