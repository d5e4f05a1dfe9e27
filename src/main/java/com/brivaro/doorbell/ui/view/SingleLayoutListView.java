/*
 * Keeps two states, headerState and footerState, and tracks a pull by hand. onTouchEvent records
 * where the finger went down only while row 0 is the first visible row, and calls refresh() if the
 * finger is lifted far enough below that point. refresh() runs only when enabled and not already
 * running; callers end it with stopRefresh() or finishRefresh(). With autoLoadMore set, the footer
 * is clicked for the user when scrolling stops with it in view.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header (always row 0) and a load-more footer. A pull calls the
 * RefreshCallback, or the LayoutCallback when none is set; the footer (click or auto) calls the
 * LayoutCallback.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {
	boolean loadMoreEnabled;
	boolean refreshEnabled;
	/** 0 idle, 1 loading */
	int footerState;
	/** 0 idle, 2 refreshing */
	int headerState;
	private boolean autoLoadMore;
	private boolean scrollToTop;
	/**
	 * Holds -1 while no pull is being tracked.
	 */
	private float downY = -1;
	private final TextView header;
	final TextView footer;
	private LayoutCallback layoutCallback;
	private RefreshCallback refreshCallback;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		footer = new TextView(context);
		header.setText("…");
		header.setVisibility(GONE);
		footer.setText("↓");
		footer.setVisibility(GONE);
		footer.setOnClickListener(new SingleLayoutClickListener(this));
		// Neither extra view can be selected as an item, and the header goes in first, so it is
		// row 0.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void bindAdapter(ListAdapter adapter) { setAdapter(adapter); }

	public void attachAdapter(ListAdapter adapter) { setAdapter(adapter); }

	public void setLayoutCallback(LayoutCallback callback) { layoutCallback = callback; }

	public void setOnRefreshListener(LayoutCallback callback) { layoutCallback = callback; }

	public void setRefreshCallback(RefreshCallback callback) { refreshCallback = callback; }

	public void setCanLoadMore(boolean enabled) {
		loadMoreEnabled = enabled;
		footer.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setLoadMoreEnabled(boolean enabled) { setCanLoadMore(enabled); }

	public void setPullLoadEnable(boolean enabled) { setCanLoadMore(enabled); }

	public void setCanRefresh(boolean enabled) { refreshEnabled = enabled; }

	public void setPullRefreshEnabled(boolean enabled) { refreshEnabled = enabled; }

	public void setAutoLoadMore(boolean auto) { autoLoadMore = auto; }

	/**
	 * Refreshes at once, so enable refreshing and set the callbacks before calling this; otherwise
	 * nothing happens or no callback runs.
	 */
	public void setAutoRefresh(boolean auto) { if (auto) refresh(); }

	public void setRefreshOnShow(boolean onShow) { if (onShow) refresh(); }

	public void setScrollToTopAfterRefresh(boolean toTop) { scrollToTop = toTop; }

	public void setMoveToFirstItemAfterRefresh(boolean toTop) { scrollToTop = toTop; }

	public void setHeaderEnabled(boolean enabled) { header.setEnabled(enabled); }

	public void setFooterEnabled(boolean enabled) {
		footer.setEnabled(enabled);
		// Disabling hides the footer, but enabling does not show it again; setCanLoadMore(true)
		// does.
		if (!enabled) footer.setVisibility(GONE);
	}

	public void setDraggable(boolean enabled) { setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER); }

	public void setSelectorEnabled(boolean enabled) { if (!enabled) setSelector(android.R.color.transparent); }

	/** Starts the header's refresh, as a pull down does. */
	public void refresh() {
		// A second call during a refresh is dropped until stopRefresh() resets headerState.
		if (!refreshEnabled || headerState == 2) return;
		headerState = 2;
		header.setVisibility(VISIBLE);
		if (refreshCallback != null) refreshCallback.onRefresh();
		else if (layoutCallback != null) layoutCallback.onLayoutChanged();
	}

	void loadMore() {
		if (layoutCallback != null) layoutCallback.onLayoutChanged();
	}

	public void stopRefresh() {
		headerState = 0;
		header.setVisibility(GONE);
		// Selection 0 is the header row.
		if (scrollToTop) setSelection(0);
	}

	public void finishRefresh() { stopRefresh(); }

	public void stopLoadMore() { footerState = 0; }

	public void finishLoadMore() {
		stopLoadMore();
		// Also ends a running refresh, for lists whose pull was handled by the layout callback.
		if (headerState == 2) stopRefresh();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0) {
			// The pull must exceed 60 dp. At density 2.0 the limit is 120 px, so a finger that
			// goes down at y 100 and comes up at y 230 has moved 130 px and refreshes.
			if (ev.getY() - downY > getResources().getDisplayMetrics().density * 60) refresh();
			downY = -1;
		}
		// The event still reaches ListView, so scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and footer, so the last index is the footer's row. The
		// footer must also be visible, which means load more is on.
		if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& footer.getVisibility() == VISIBLE) {
			footer.performClick();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}
}
