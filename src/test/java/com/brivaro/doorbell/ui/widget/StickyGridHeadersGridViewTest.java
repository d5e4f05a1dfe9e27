package com.brivaro.doorbell.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivaro.doorbell.ui.widget.stickygridheaders.StickyGridHeadersGridView;
import com.brivaro.doorbell.ui.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StickyGridHeadersGridViewTest {
    static class DayAdapter extends ArrayAdapter<String> implements StickyGridHeadersSimpleAdapter {
        DayAdapter(String... items) { super(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, items); }
        public long getHeaderId(int position) { return getItem(position).charAt(0); }
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            TextView t = new TextView(getContext());
            t.setText(getItem(position).substring(0, 1));
            return t;
        }
    }

    @Test
    public void eachDayStartsARowUnderItsHeaderAndClicksReportTheAdaptersPosition() {
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(RuntimeEnvironment.getApplication(), null);
        grid.setNumColumns(3);
        grid.setAdapter(new DayAdapter("a1", "a2", "b1"));
        // a-header + 2 fillers, a1 a2 + 1 filler, b-header + 2 fillers, b1
        assertEquals(10, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().isEnabled(0));
        assertEquals("b1", grid.getAdapter().getItem(9));
        final int[] clicked = {-1};
        grid.setOnItemClickListener((p, v, position, id) -> clicked[0] = position);
        grid.performItemClick(null, 9, 9);
        assertEquals(2, clicked[0]);
    }
}
