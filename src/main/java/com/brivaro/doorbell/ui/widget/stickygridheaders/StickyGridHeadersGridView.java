package com.brivaro.doorbell.ui.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView that starts each group of a StickyGridHeadersSimpleAdapter on a new row under its
 * header; clicks report the adapter's own positions.
 */
public class StickyGridHeadersGridView extends GridView {
	private static final int HEADER = -1, FILLER = -2;
	private StickyGridHeadersSimpleAdapter inner;
	private int columns, built;
	/** per grid cell: {item position, or HEADER/FILLER; the group's first item} */
	private final ArrayList<int[]> cells = new ArrayList<int[]>();
	private final BaseAdapter wrapper = new BaseAdapter() {
		public int getCount() {
			if (inner.getCount() != built) build();
			return cells.size();
		}
		public Object getItem(int p) { int[] c = cells.get(p); return c[0] >= 0 ? inner.getItem(c[0]) : null; }
		public long getItemId(int p) { return p; }
		public int getViewTypeCount() { return inner.getViewTypeCount() + 1; }
		public int getItemViewType(int p) {
			int[] c = shown(p);
			return c[0] >= 0 ? inner.getItemViewType(c[0]) : inner.getViewTypeCount();
		}
		public boolean areAllItemsEnabled() { return false; }
		public boolean isEnabled(int p) { return cells.get(p)[0] >= 0; }
		public View getView(int p, View convert, ViewGroup parent) {
			int[] c = shown(p);
			View v = c[0] >= 0 ? inner.getView(c[0], convert, parent) : inner.getHeaderView(c[1], convert, parent);
			v.setVisibility(cells.get(p)[0] == FILLER ? INVISIBLE : VISIBLE);
			return v;
		}
	};

	/**
	 * The cell whose view a grid cell shows. GridView starts a row under the previous row's last
	 * cell, so a filler shows its row's first cell, unseen, and the row keeps that cell's height.
	 */
	private int[] shown(int p) {
		int[] c = cells.get(p);
		return c[0] == FILLER ? cells.get(p - p % Math.max(1, columns)) : c;
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void build() {
		cells.clear();
		built = inner.getCount();
		for (int i = 0; i < inner.getCount(); i++) {
			if (i == 0 || inner.getHeaderId(i) != inner.getHeaderId(i - 1)) {
				while (cells.size() % Math.max(1, columns) != 0) cells.add(new int[] { FILLER, i });
				cells.add(new int[] { HEADER, i });
				while (cells.size() % Math.max(1, columns) != 0) cells.add(new int[] { FILLER, i });
			}
			cells.add(new int[] { i, i });
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		columns = numColumns;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		inner = (StickyGridHeadersSimpleAdapter) adapter;
		build();
		inner.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				build();
				wrapper.notifyDataSetChanged();
			}
		});
		super.setAdapter(wrapper);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int item = cells.get(position)[0];
				if (item >= 0) listener.onItemClick(parent, view, item, id);
			}
		});
	}
}
