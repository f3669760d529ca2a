/*
 * Robolectric tests of the news and notice list screens. Each test signs in through AppRule, opens
 * the list from the menu with a function tag, waits for rows to load, and then reads the row views
 * that the adapter builds. The first test also loads a second page and opens an item. It then
 * waits until app.stub's data records the reader and reopens the list, so the read state is
 * checked as it comes back from that data.
 */
package com.cyvonia.fp.android.phone.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvonia.fp.android.phone.AppRule;
import com.cyvonia.fp.android.phone.R;
import com.cyvonia.fp.android.phone.base.common.FucCon;
import com.cyvonia.fp.android.phone.home.activity.FPActivity;
import com.cyvonia.fp.android.phone.home.view.xlistview.XListView;
import com.cyvonia.fp.android.phone.news.activity.NewsOrNotifyDetailActivity;
import com.cyvonia.fp.android.phone.news.activity.NewsOrNotifyListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Rule
	public AppRule app = new AppRule();

	/**
	 * The adapter count includes the list's header and footer views, so they are subtracted. For
	 * example, a count of 12 with one header and one footer gives 10 data rows.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Positions here count data rows only, so the header count is added: row(list, 0) is the first
	 * item, not a header.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the resource id the ImageView's drawable was created from, as recorded by
	 * Robolectric's shadow, so it can be compared with R.drawable ids.
	 */
	private static int dot(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * The list loads asynchronously, so this returns only once at least one row exists. Each call
	 * launches a new activity.
	 */
	private NewsOrNotifyListActivity open(FPActivity start, int tag) {
		NewsOrNotifyListActivity list = AppRule.launch(NewsOrNotifyListActivity.class, AppRule.openMenu(start, tag));
		XListView listView = (XListView) list.findViewById(R.id.news_xlistview);
		AppRule.waitFor(() -> rows(listView) > 0);
		return list;
	}

	@Test
	public void newsPageOnAndReadMarkConfirmedByServer() {
		FPActivity start = app.start("u_county");
		NewsOrNotifyListActivity activity = open(start, FucCon.FUNCTION_NEWS);
		XListView list = (XListView) activity.findViewById(R.id.news_xlistview);
		assertEquals(10, rows(list));
		View first = row(list, 0);
		assertEquals("消费扶贫展销会举办", text(first, R.id.news_title));
		assertEquals("来源：旗融媒体中心", text(first, R.id.sourcefrom));
		assertEquals("阅读量：4", text(first, R.id.read_count));
		assertEquals("2026年12月12日", text(first, R.id.publish_time));

		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		AppRule.waitFor(() -> rows(list) == 12);
		assertEquals("全旗脱贫攻坚推进会召开", text(row(list, 11), R.id.news_title));

		View unread = row(list, 1);
		unread.findViewById(R.id.main_layout).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsOrNotifyDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("政策新闻", detail.getStringExtra("title"));
		assertEquals(app.stub.baseUrl() + "/page/n11", detail.getStringExtra("url"));
		assertEquals("阅读量：3", text(row(list, 1), R.id.read_count));
		assertEquals(R.drawable.dot_blur, dot(row(list, 1), R.id.isreaded));

		// The readers array holds three entries once u_county is added, which matches 阅读量：3.
		// Waiting here makes sure the reload below reads the updated data.
		AppRule.waitFor(() -> app.stub.data.toString().contains("\"readers\":[\"u_town\",\"u_town\",\"u_county\"]"));
		NewsOrNotifyListActivity again = open(start, FucCon.FUNCTION_NEWS);
		View reloaded = row((ListView) again.findViewById(R.id.news_xlistview), 1);
		assertEquals("阅读量：3", text(reloaded, R.id.read_count));
		assertEquals(R.drawable.dot_blur, dot(reloaded, R.id.isreaded));
		// Row 2 was not opened and keeps dot_focus, so only the clicked item changed.
		assertEquals(R.drawable.dot_focus, dot(row((ListView) again.findViewById(R.id.news_xlistview), 2), R.id.isreaded));
	}

	@Test
	public void noticesListOnlyNotices() {
		NewsOrNotifyListActivity activity = open(app.start("u_helper"), FucCon.FUNCTION_NOTIFY);
		XListView list = (XListView) activity.findViewById(R.id.news_xlistview);
		// Notice rows use notify_title rather than news_title, and opening a notice passes 通知公告 as
		// the detail title.
		assertEquals(4, rows(list));
		View row = row(list, 0);
		assertEquals("元旦假期值班安排", text(row, R.id.notify_title));
		row.findViewById(R.id.main_layout).performClick();
		assertEquals("通知公告", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
		assertEquals(View.GONE, activity.findViewById(R.id.nodata_layout).getVisibility());
	}
}
