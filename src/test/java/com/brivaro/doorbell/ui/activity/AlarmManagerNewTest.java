package com.brivaro.doorbell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.model.ActivityHolder;
import com.brivaro.doorbell.model.LockMessageItem;
import com.brivaro.doorbell.model.SmartLockInfo;
import com.brivaro.doorbell.ui.activity.service.LockInfoDao;
import com.brivaro.doorbell.ui.activity.service.SmartLockMessageStore;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

// The real tab classes, not Robolectric's stand-ins (which start no tab activities); a tab's activity is built by Robolectric.
@Config(shadows = {AlarmManagerNewTest.RealGroup.class, AlarmManagerNewTest.RealTabs.class, AlarmManagerNewTest.RealHost.class,
        AlarmManagerNewTest.RealSpec.class, AlarmManagerNewTest.TabActivities.class})
public class AlarmManagerNewTest extends DeviceTestBase {
    @Implements(ActivityGroup.class)
    public static class RealGroup extends ShadowActivity {
    }

    @Implements(TabActivity.class)
    public static class RealTabs extends RealGroup {
    }

    @Implements(TabHost.class)
    public static class RealHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) throws Exception {
            current = started.get(id);
            if (current == null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                current = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
                started.put(id, current);
            }
            return current.getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }

    @After
    public void forgetTheScreen() {
        ActivityHolder.setFourthActivity(null);
    }

    @Test
    public void opensOnTheNoticesTabSwitchesTabsToTheirListsAndEditReachesTheShownList() {
        storeDevice(22);
        LockInfoDao locks = new LockInfoDao(app);
        locks.open();
        locks.insert(new SmartLockInfo("L1", bell.bid, "front lock", 1, "0"));
        locks.close();
        LockMessageItem m = new LockMessageItem();
        m.setOid("o1");
        m.setTime("1700000000000");
        SmartLockMessageStore messages = new SmartLockMessageStore(app);
        messages.open();
        messages.save(m, bell.bid, "L1", "alice");
        messages.close();
        AlarmManagerNew a = Robolectric.buildActivity(AlarmManagerNew.class,
                new Intent().putExtra("bid", bell.bid).putExtra("userName", "alice").putExtra("alarmManagerTabPosition", 2)).setup().get();
        assertEquals(View.VISIBLE, a.getTabWidget().getVisibility());
        assertTrue("a lock-alarm notice opens its tab", a.getCurrentActivity() instanceof LockAlarmActivity);

        a.getTabWidget().getChildTabViewAt(0).performClick();
        assertTrue(a.getCurrentActivity() instanceof MessageInfoActivity);
        a.getTabWidget().getChildTabViewAt(1).performClick();
        LockMessageActivity tab = (LockMessageActivity) a.getCurrentActivity();
        assertEquals(1, tab.messageAdapter.getCount());
        TextView label = a.getTabWidget().getChildTabViewAt(1).findViewById(R.id.tab_item_label);
        assertEquals(a.getResources().getColor(R.color.tab_label_focused), label.getCurrentTextColor());

        a.findViewById(R.id.navbar_action_button).performClick();
        assertTrue(tab.editMode);
        assertEquals(View.GONE, a.getTabWidget().getVisibility());
        assertEquals(a.getString(R.string.done), ((TextView) a.findViewById(R.id.navbar_right_text)).getText().toString());
    }
}
