package com.brivaro.doorbell.tools.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkUtilsTest {
  private void wifi(Context ctx, NetworkInfo.DetailedState state) {
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
        ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
        state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.CONNECTING));
  }

  @Test
  public void wifiCountsOnlyWhenConnected() {
    Context ctx = RuntimeEnvironment.getApplication();
    wifi(ctx, NetworkInfo.DetailedState.CONNECTED);
    assertTrue(NetworkUtils.isWifiConnected(ctx));
    assertTrue(NetworkUtils.isAnyNetworkConnected(ctx));
    wifi(ctx, NetworkInfo.DetailedState.CONNECTING);
    assertFalse(NetworkUtils.isWifiConnected(ctx));
    assertFalse(NetworkUtils.isWifiConnected(null));
  }
}
