/*
 * Adds a text header and footer and watches touch and scroll to drive them. A downward drag from
 * the first position shows the header. Lifting the finger after more than PULL_DISTANCE pixels
 * sets refreshing and calls onRefresh. Reaching the footer by an idle scroll, or tapping it, sets
 * loading and calls onLoadMore. The refreshing and loading flags block further calls until the
 * caller ends each one with stopRefresh or stopLoadMore.
 */
package com.cyvonia.fp.android.phone.home.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh (drag down at the top) and load-more (the footer, tapped or
 * scrolled into view). The listener is told once per gesture until stopRefresh or stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * The raw screen pixels the finger must move down between down and up to start a refresh.
	 */
	private static final int PULL_DISTANCE = 120;

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * A value of -1 means no gesture is being tracked.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = text(context, "下拉刷新");
		header.setVisibility(GONE);
		footer = text(context, "点击加载更多");
		// The false argument keeps the header and footer from being selectable list items.
		addHeaderView(wrap(context, header), null, false);
		addFooterView(wrap(context, footer), null, false);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(this);
	}

	/**
	 * A list keeps room for a hidden header or footer, so each sits in a holder that shrinks.
	 */
	private static View wrap(Context context, View view) {
		LinearLayout holder = new LinearLayout(context);
		holder.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return holder;
	}

	private static TextView text(Context context, String s) {
		TextView tv = new TextView(context);
		tv.setText(s);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 24, 0, 24);
		tv.setTextColor(0xFF666666);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Turning load-more on or off also resets the footer text from any earlier loading state.
		footer.setVisibility(enable ? VISIBLE : GONE);
		footer.setText("点击加载更多");
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("点击加载更多");
	}

	private void loadMore() {
		// The loading flag stops a second call while one is running, until stopLoadMore clears it.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载…");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && downY >= 0
					&& ev.getRawY() - downY > 0) {
				header.setText("下拉刷新");
				header.setVisibility(VISIBLE);
			}
			break;
		default:
			// Every other action, such as up or cancel, ends the gesture. A finger down at 300 and
			// up at 450 moves 150 px and refreshes; up at 400 moves only 100 px and just hides the
			// header.
			boolean pulled = downY >= 0 && ev.getRawY() - downY > PULL_DISTANCE;
			downY = -1;
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && pulled && listener != null) {
				refreshing = true;
				header.setText("正在刷新…");
				listener.onRefresh();
			} else if (!refreshing) {
				// While refreshing, the header stays up with its refreshing text.
				header.setVisibility(GONE);
			}
			break;
		}
		// The list still scrolls as usual, since these steps only watch the gesture.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer itself.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
