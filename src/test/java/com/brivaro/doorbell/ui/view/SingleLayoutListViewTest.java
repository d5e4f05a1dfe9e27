package com.brivaro.doorbell.ui.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SingleLayoutListViewTest {
    @Test
    public void footerLoadsMoreOnceUntilTheLoadEndsAndPullFallsBackToLoadMore() {
        SingleLayoutListView list = new SingleLayoutListView(RuntimeEnvironment.getApplication(), null);
        final int[] calls = new int[1];
        list.setOnRefreshListener(() -> calls[0]++);
        list.footer.performClick();
        assertEquals("load-more disabled", 0, calls[0]);
        list.setCanLoadMore(true);
        list.footer.performClick();
        list.footer.performClick();
        assertEquals(1, calls[0]);
        list.finishLoadMore();
        list.footer.performClick();
        assertEquals(2, calls[0]);
        list.setPullRefreshEnabled(true);
        list.refresh();
        assertEquals("no refresh callback: the pull loads older records", 3, calls[0]);
    }
}
