/*
 * Checks list and grid adapters. The trip list is tested through CarHistoryListActivity against a
 * freshly started BackendServer with a signed-in user, and RoadHistoryAdapter.splitAddress is
 * tested on address pairs. Further tests cover SecondHandCarAdapter putting two cars in each row
 * and reporting taps, and both two-column tables. Rows are built with getView and read back by
 * view id.
 */
package com.tordalia.app.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.TestBackend;
import com.tordalia.app.bean.SecondHandCarBean.SecondHandCar;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.zhongfanbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Serves only as a parent for inflating rows outside any activity.
	 */
	private final ListView parent = new ListView(app);

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tripListShortensAddressesAndShowsStayTimes() throws Exception {
		// The activity's requests go to this server as the sample owner that signIn stores in
		// MyApplication, so both steps come before the activity is built.
		TestBackend.start();
		TestBackend.signIn();
		CarHistoryListActivity a = Robolectric.buildActivity(CarHistoryListActivity.class).setup().get();
		TestBackend.settle();
		ListView list = a.findViewById(R.id.road_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("08:10", text(row, R.id.starttime));
		assertEquals("北京市朝阳区建国路88号", text(row, R.id.startaddress));
		assertEquals("08:55", text(row, R.id.endtime));
		assertEquals("海淀区中关村大街1号", text(row, R.id.endaddress));
		assertEquals("10.6Km", text(row, R.id.mile));
		assertEquals("停留9小时24分钟", text(row, R.id.staytime));
		// The row built for position 0 is passed back as convertView, so a stay time left over
		// from it would show here; position 9 expects none.
		assertEquals("", text(list.getAdapter().getView(9, row, list), R.id.staytime));
		// Selecting row 9 and idling lets the list react to the scroll; settle then waits for any
		// request that started, after which the adapter holds 12 rows.
		list.setSelection(9);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TestBackend.settle();
		assertEquals(12, list.getAdapter().getCount());
	}

	@Test
	public void splitAddressDropsTheSharedRegion() {
		RoadHistoryAdapter a = new RoadHistoryAdapter(app);
		// As these pairs show, the second address loses the region it shares with the first
		// (中国北京市朝阳区, 河北省保定市易县, 河北省) and the first loses a leading 中国. Pairs with nothing in
		// common, or with an empty first address, come back as given.
		assertArrayEquals(new String[] {"", "中国北京市"}, a.splitAddress("", "中国北京市"));
		assertArrayEquals(new String[] {"北京市朝阳区建国路88号", "望京街1号"}, a.splitAddress("中国北京市朝阳区建国路88号", "中国北京市朝阳区望京街1号"));
		assertArrayEquals(new String[] {"河北省保定市易县城关镇1号", "梁格庄2号"}, a.splitAddress("河北省保定市易县城关镇1号", "河北省保定市易县梁格庄2号"));
		assertArrayEquals(new String[] {"河北省保定市竞秀区1号", "石家庄市长安区2号"}, a.splitAddress("河北省保定市竞秀区1号", "河北省石家庄市长安区2号"));
		assertArrayEquals(new String[] {"上海", "北京"}, a.splitAddress("中国上海", "中国北京"));
		assertArrayEquals(new String[] {"上海市浦东新区", "北京市朝阳区"}, a.splitAddress("上海市浦东新区", "北京市朝阳区"));
	}

	/**
	 * Fills every field a grid cell shows; publishTime carries a time part so the date cell can be
	 * checked against its trimmed form.
	 */
	private static SecondHandCar car(String name, String price, String uid) {
		SecondHandCar c = new SecondHandCar();
		c.productName = name;
		c.price = price;
		c.recUid = uid;
		c.publishTime = "2025-05-08 10:30:00";
		c.age = "3";
		c.distanceRun = "4.2";
		return c;
	}

	@Test
	public void secondHandGridShowsTwoCarsARowAndReportsTaps() {
		SecondHandCarAdapter a = new SecondHandCarAdapter(app, new ArrayList<>(Arrays.asList(car("卡罗拉 1.6L", "8.5", "R1"), car("", "", "R2"))));
		a.notifyDataSetChanged();
		// Two cars share one row: the first fills the views ending in 1, the second those ending
		// in 2.
		assertEquals(1, a.getCount());
		View row = a.getView(0, null, parent);
		assertEquals("卡罗拉 1.6L", text(row, R.id.title1));
		assertEquals("8.5万", text(row, R.id.price1));
		assertEquals("2025-05-08", text(row, R.id.date1));
		assertEquals("3年", text(row, R.id.age1));
		assertEquals("4.2万公里", text(row, R.id.distanceRun1));
		// A blank name or price shows the no_explanation or no_quotation string instead.
		assertEquals(app.getString(R.string.no_explanation), text(row, R.id.title2));
		assertEquals(app.getString(R.string.no_quotation), text(row, R.id.price2));
		List<String> taps = new ArrayList<>();
		a.setOnCarClickListener(taps::add);
		// Tapping the second cell before the first records R2 then R1, so each cell reports its
		// own car's recUid.
		row.findViewById(R.id.layout2).performClick();
		row.findViewById(R.id.layout1).performClick();
		assertEquals(Arrays.asList("R2", "R1"), taps);
	}

	@Test
	public void secondHandOddCountPairingAndFormatDate() {
		SecondHandCar last = car("宝来", "6", "R3");
		SecondHandCarAdapter a = new SecondHandCarAdapter(app, new ArrayList<>(Arrays.asList(car("卡罗拉", "8.5", "R1"), car("朗逸", "7", "R2"), last)));
		a.notifyDataSetChanged();
		// Three cars need two rows, and the last row pairs 宝来 with null.
		assertEquals(2, a.getCount());
		assertArrayEquals(new SecondHandCar[] {last, null}, a.getCars(1));
		// Position 1 is drawn into the row made for position 0, so the empty half must be hidden
		// even on a reused row; INVISIBLE keeps its space in the layout.
		View row = a.getView(1, a.getView(0, null, parent), parent);
		assertEquals("宝来", text(row, R.id.title1));
		assertEquals(View.INVISIBLE, row.findViewById(R.id.layout2).getVisibility());
		// formatDate keeps the date before the time part, and returns text without a time part,
		// empty text and null unchanged.
		assertEquals("2025-05-08", SecondHandCarAdapter.formatDate("2025-05-08 10:30:00"));
		assertEquals("", SecondHandCarAdapter.formatDate(""));
		assertEquals("近期", SecondHandCarAdapter.formatDate("近期"));
		assertNull(SecondHandCarAdapter.formatDate(null));
	}

	/**
	 * Shared checks for both tables: one row, its two texts, and isEnabled false, so a ListView
	 * treats the row as not clickable.
	 */
	private void assertTable(BaseAdapter a, String left, String right) {
		a.notifyDataSetChanged();
		assertEquals(1, a.getCount());
		View row = a.getView(0, null, parent);
		assertEquals(left, text(row, R.id.cell_left_text));
		assertEquals(right, text(row, R.id.cell_right_text));
		assertFalse(a.isEnabled(0));
	}

	@Test
	public void twoColumnTablesShowTheirRowsAndTakeNoTaps() {
		TwoColumnAdapter t = new TwoColumnAdapter(app);
		TwoColumnItem item = new TwoColumnItem(t);
		item.leftText = "车速";
		t.getRows().add(item);
		// Only row 0 exists, so writing index 1 must change nothing: the count stays 1 and row 0
		// keeps 32km/h.
		t.setRightText(0, "32km/h");
		t.setRightText(1, "无此行");
		assertTable(t, "车速", "32km/h");
		TwoColumnListAdapter l = new TwoColumnListAdapter(app);
		TwoColumnListItem listItem = new TwoColumnListItem();
		listItem.leftText = "发动机转速";
		l.getRows().add(listItem);
		l.setRightText(0, "780rpm");
		// A negative index is ignored in the same way.
		l.setRightText(-1, "无此行");
		assertTable(l, "发动机转速", "780rpm");
	}
}
