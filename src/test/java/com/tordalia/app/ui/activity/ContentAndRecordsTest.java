/*
 * Drives the content and record screens end to end against a BackendServer that is restarted, with
 * a user signed in, before each test. Every interaction goes through helpers that settle
 * afterwards, so requests and replies finish before the next assertion. rows and shown flatten
 * what a list or view displays into texts joined by "|". row reaches into the server's in-memory
 * tables to seed or check data that no request exposes.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordalia.app.TestBackend;
import com.tordalia.app.adapter.StoreCityAdapter;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.stub.server.BackendServer;
import com.tordalia.zhongfanbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** News, expense, business history, fault codes, orders, 4S stores, services and their rules. */
@RunWith(RobolectricTestRunner.class)
public class ContentAndRecordsTest {
	/**
	 * Kept so a test can stop the server to cut the connection, and can read its baseUrl.
	 */
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		// With a new server for each test, records added by one test never show up in another.
		server = TestBackend.start();
		TestBackend.signIn();
	}

	@Test
	public void newsListFiltersByCityAndDetailCountsCancelsApplies() throws Exception {
		BrandsNewsAcitvity list = open(BrandsNewsAcitvity.class, intent(BrandsNewsAcitvity.class));
		ListView lv = list.findViewById(R.id.lv_info);
		// The three titles appear in this order, each followed by its row's other texts.
		assertTrue(rows(lv).matches("夏季免费空调检测活动\\|.*五一自驾游路线推荐\\|.*车主自驾俱乐部春季招募\\|.*"));
		lv.performItemClick(null, 0, 0);
		// The detail intent for row 0 is captured now and opened only after the city filter has
		// emptied the list.
		Intent next = shadowOf(list).getNextStartedActivity();
		click(list, R.id.tv_change);
		// Row 4 of the city dialog is 上海市, which has no news here, so the list empties and the
		// empty view appears.
		pick(4);
		assertEquals("上海市", text(list, R.id.tv_filter));
		assertEquals("", rows(lv));
		assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
		JsonObject news = row("cms", "newsId", "N2");
		// Seeds an application by V1001 on news N2 before the detail opens, so the button starts
		// as 取消预约.
		news.add("applicants", JsonParser.parseString("{\"V1001\":\"3\"}"));
		ActivityInfoDetailsActivity d = open(ActivityInfoDetailsActivity.class, next);
		// The visible texts in order; the trailing lone "|" comes from a visible TextView with no
		// text.
		assertEquals("夏季免费空调检测活动|北京亚运村丰田4S店|05-12 09:30|", shown(d.contentView));
		// One opening of the detail leaves N2's click count at 1.
		assertEquals(1, news.get("clicks").getAsInt());
		assertEquals("取消预约", text(d, R.id.title_right));
		click(d, R.id.title_right);
		confirm();
		// Cancelling removes the V1001 entry; applying again stores it with 1.
		assertEquals("{}", news.get("applicants").toString());
		assertEquals("我要参加", text(d, R.id.title_right));
		click(d, R.id.title_right);
		confirm();
		assertEquals("已报名", text(d, R.id.title_right));
		assertEquals("您已成功报名：夏季免费空调检测活动", ShadowToast.getTextOfLatestToast());
		assertEquals("{\"V1001\":\"1\"}", news.get("applicants").toString());
	}

	@Test
	public void expenseWithPickedAddressReachesServer() throws Exception {
		AddAccountsActivity a = open(AddAccountsActivity.class, intent(AddAccountsActivity.class));
		GridView grid = a.findViewById(R.id.gv_type);
		// Grid position 2 is stored on the server as accountType 3, as the final check shows.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		click(a, R.id.tv_selectTime);
		date(2025, 5, 20);
		// The picked 20 May shows as 05月20日 and is sent as 2025-05-20.
		assertEquals("05月20日", text(a, R.id.tv_selectTime));
		click(a, R.id.tv_address);
		// The address screen is started for a result. It is built on its own, and its result
		// intent is handed back with receiveResult.
		Intent pickIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		AddressPickActivity p = open(AddressPickActivity.class, pickIntent);
		// A map tap at 39.9, 116.4 sets the point that the confirm button returns.
		find(p.findViewById(R.id.map_container), MapView.class).getMap().click(new LatLng(39.9, 116.4));
		click(p, R.id.btn_confirm);
		shadowOf(a).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(p).getResultIntent());
		type(a, R.id.et_price, "35.5");
		type(a, R.id.et_bz, "精洗");
		click(a, R.id.title_right);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		JsonObject r = row("vehicles", "objId", "V1001").getAsJsonArray("accounts").get(0).getAsJsonObject();
		StringBuilder b = new StringBuilder();
		for (String key : new String[] {"accountType", "cost", "remark", "time", "address", "latitude", "longitude"}) {
			b.append(r.get(key).getAsString()).append(' ');
		}
		// The address text carries six decimals (39.900000,116.400000), while latitude and
		// longitude keep 39.9 and 116.4.
		assertEquals("3 35.5 精洗 2025-05-20 39.900000,116.400000 39.9 116.4 ", b.toString());
	}

	@Test
	public void businessHistoryPagesAndReloadsWithAddedRecord() throws Exception {
		// Eight records on top of the three V1001 already has make 11. The first page shows 10
		// with a 加载中... footer, and scrolling to the end loads the last one.
		for (int i = 1; i <= 8; i++) {
			TestBackend.call(PackagePostData.addVehicleBusinessHis("V1001", "2025-05-0" + i, "洗车" + i, "", "5", "", "30", ""));
		}
		BusinessHistoryListActivity a = open(BusinessHistoryListActivity.class, intent(BusinessHistoryListActivity.class));
		assertEquals(10, a.dataList.size());
		assertTrue(rows(a.listView).matches("洗车8  2025-05-08\\|其他  30元  \\|.*加载中...\\|"));
		end(a.listView);
		// The oldest record, 首次保养 on 2025-03-02, comes last, and the footer changes to 已加载全部数据.
		assertTrue(rows(a.listView).matches(".*首次保养  2025-03-02\\|保养  480元  更换机油机滤\\|已加载全部数据\\|"));
		click(a, R.id.title_right);
		Intent add = shadowOf(a).getNextStartedActivity();
		AddBusinessHisActivity b = open(AddBusinessHisActivity.class, add);
		click(b, R.id.btn_selecttime);
		date(2025, 5, 20);
		click(b, R.id.btn_selectcategory);
		// Row 1 of the category dialog is the category that the reloaded list shows as 维修.
		pick(1);
		type(b, R.id.et_caption, "更换刹车片");
		type(b, R.id.et_cost, "600");
		click(b, R.id.title_right);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The list screen reloads on result code 1000. Since the two screens were built
		// separately, the code is delivered by hand.
		assertEquals(1000, shadowOf(b).getResultCode());
		shadowOf(a).receiveResult(add, 1000, null);
		TestBackend.settle();
		// There are now 12 records, but the reload starts over at a first page of 10, with the new
		// 2025-05-20 record on top.
		assertEquals(10, a.dataList.size());
		assertTrue(rows(a.listView).startsWith("更换刹车片  2025-05-20|维修  600元  |洗车8"));
	}

	@Test
	public void faultHistoryListsCodesNewestFirst() {
		FaultHistoryListActivity a = open(FaultHistoryListActivity.class, intent(FaultHistoryListActivity.class));
		// Codes come newest first, starting with P0420 at 2025-05-10 08:15:00, followed by the
		// all-loaded footer.
		assertTrue(rows(a.listView).matches("P0420  三元催化器效率低于阈值\\|2025-05-10 08:15:00\\|B1318.*U0100.*P0171.*\\|已加载全部数据\\|"));
	}

	@Test
	public void orderHistoryListsPaidOrders() {
		assertEquals("流量加油包  30.00元|订单号：202504150002  2025-04-15 20:31:00|年度服务套餐  360.00元|订单号：202501010001  2025-01-01 10:12:00|"
				+ "已加载全部数据|", orders("V1001"));
	}

	@Test
	public void storeListShowsEachCitysStoresUnderItsHeader() {
		BrandStoreListActivity a = open(BrandStoreListActivity.class, intent(BrandStoreListActivity.class));
		ListView l = a.findViewById(R.id.stickylistview);
		// Each city's header appears once, above its first store; the hidden headers of later
		// stores add nothing to the text.
		assertEquals("北京市|北京亚运村丰田4S店|北京南四环丰田4S店|上海市|上海浦东丰田4S店|", rows(l));
		// Positions count stores only, so position 2 is the third store, 上海浦东丰田4S店, even though
		// two headers are drawn above it.
		l.performItemClick(null, 2, 2);
		Intent r = shadowOf(a).getResultIntent();
		assertEquals("上海浦东丰田4S店 上海市", r.getStringExtra("storeName") + " " + r.getStringExtra("cityName"));
	}

	@Test
	public void serviceListLoadsNextPageAndOpensServicePage() {
		NewServiceListActivity a = open(NewServiceListActivity.class, intent(NewServiceListActivity.class).putExtra("category", 1)
				.putExtra("titleName", R.string.purchase_service));
		ListView l = a.listContainer.getListView();
		assertEquals(10, l.getCount());
		end(l);
		// The first page holds 10 services; scrolling to the end brings the count to 12.
		assertEquals(12, l.getCount());
		assertTrue(rows(l).matches("道路救援\\|代驾服务\\|.*加油站导航\\|驾驶培训\\|"));
		l.performItemClick(null, 0, 0);
		ServiceDetailWebActivity w = open(ServiceDetailWebActivity.class, shadowOf(a).getNextStartedActivity());
		assertEquals("道路救援", text(w, R.id.title_text));
		// The URL is built from the /web base that TestBackend.start points the app at, followed
		// by the first service's path.
		assertEquals(server.baseUrl() + "/web/service/1.html", shadowOf(find(w.findViewById(R.id.weblayout), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void businessRecordChecksToastInsteadOfSending() throws Exception {
		// Each press checks the fields in turn (caption, then time, then category) and stops at
		// the first missing one with a toast.
		AddBusinessHisActivity b = open(AddBusinessHisActivity.class, intent(AddBusinessHisActivity.class));
		click(b, R.id.title_right);
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(b, R.id.et_caption, "洗车");
		click(b, R.id.title_right);
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		click(b, R.id.btn_selecttime);
		date(2025, 5, 20);
		click(b, R.id.title_right);
		assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
		String reply = TestBackend.call(PackagePostData.findVehicleBusinessHisList("V1001", "", 1));
		// V1001 still has only its three original records, so none of the rejected saves reached
		// the server.
		assertEquals(3, JsonParser.parseString(reply).getAsJsonObject().get("totalRecordNum").getAsInt());
	}

	@Test
	public void detailShowsRetryViewOnFailureAndErrorAndToastsApplyError() throws Exception {
		// With the server stopped the first load fails, so the retry view shows and the content
		// stays hidden.
		server.stop();
		Intent i = intent(ActivityInfoDetailsActivity.class).putExtra("menuId", "2").putExtra("newsId", "N3").putExtra("statistics", 0);
		ActivityInfoDetailsActivity d = open(ActivityInfoDetailsActivity.class, i);
		assertEquals(View.VISIBLE, d.loadingFailView.getVisibility());
		assertEquals(View.INVISIBLE, d.contentView.getVisibility());
		// start() points the app at the new server's address, which is why the retry button can
		// reach it.
		server = TestBackend.start();
		click(d, R.id.btn_loadcontacts);
		assertEquals(View.INVISIBLE, d.loadingFailView.getVisibility());
		assertTrue(shown(d.contentView).startsWith("车主自驾俱乐部春季招募|"));
		click(d, R.id.title_right);
		confirm();
		// The server refuses the application for N3; the reply is only shown as a toast, and the
		// content stays visible.
		assertEquals("活动报名已结束", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, d.contentView.getVisibility());
		// This reuses and changes the same intent; an unknown news id also ends on the retry view.
		ActivityInfoDetailsActivity e = open(ActivityInfoDetailsActivity.class, i.putExtra("newsId", "N9"));
		assertEquals(View.VISIBLE, e.loadingFailView.getVisibility());
	}

	@Test
	public void orderListFooterShowsErrorFailureAndEmpty() {
		// The footer shows three cases: the server's message for an unknown vehicle, the empty
		// text for a vehicle with no orders, and the network error when nothing answers.
		assertEquals("车辆不存在|", orders("V9"));
		assertEquals("暂无历史订单|", orders("V1002"));
		server.stop();
		assertEquals("网络连接失败，请检查网络|", orders("V1001"));
	}

	@Test
	public void storeHeaderIdIsNumericCityIdElseZero() {
		StoreCityAdapter adapter = new StoreCityAdapter(RuntimeEnvironment.getApplication());
		// Repeated city ids give equal header ids and so one group. Non-numeric text gives 0, and
		// so does 3000000000, which is larger than Integer.MAX_VALUE (2147483647).
		String[] cityIds = {"110100", "110100", "310100", "abc", "3000000000"};
		long[] ids = new long[cityIds.length];
		for (int k = 0; k < ids.length; k++) {
			StoreInfo store = new StoreInfo();
			store.cityId = cityIds[k];
			adapter.getStores().add(store);
			ids[k] = adapter.getHeaderId(k);
		}
		assertArrayEquals(new long[] {110100, 110100, 310100, 0, 0}, ids);
	}

	private String orders(String vehicleId) {
		return rows(open(HistoryOrderListActivity.class, intent(HistoryOrderListActivity.class).putExtra("vehicleId", vehicleId))
				.findViewById(R.id.listview));
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume; settle then waits for the
		// requests those steps started.
		T a = Robolectric.buildActivity(c, i).setup().get();
		TestBackend.settle();
		return a;
	}

	private static Intent intent(Class<?> c) {
		return new Intent(RuntimeEnvironment.getApplication(), c);
	}

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a view without one fails
		// the test.
		assertTrue(a.findViewById(id).performClick());
		TestBackend.settle();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sets the date in the open date picker dialog and confirms it. */
	private static void date(int year, int month, int day) {
		// DatePicker months start at 0, hence month - 1.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.DatePicker.class).updateDate(year, month - 1, day);
		confirm();
	}

	/**
	 * Presses the positive button of the latest dialog, which must be an AlertDialog, and then
	 * waits.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestBackend.settle();
	}

	/** Taps a row of the list in the open dialog. */
	private static void pick(int position) {
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, position, position);
		TestBackend.settle();
	}

	/** Scrolls the list to its end. */
	private static void end(ListView l) {
		// Five scrolls of one list height each, then one settle for any loads they started.
		for (int k = 0; k < 5; k++) {
			l.scrollListBy(l.getHeight());
		}
		TestBackend.settle();
	}

	/** The visible text of every row as the list's adapter draws it (footer included). */
	private static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		// Every position is built fresh with a null convertView, whether it is on screen or not.
		for (int k = 0; k < l.getAdapter().getCount(); k++) {
			b.append(shown(l.getAdapter().getView(k, null, l)));
		}
		return b.toString();
	}

	private static String shown(View v) {
		// A hidden view drops its whole subtree, as the GONE headers of later stores in the sticky
		// list do.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			s += shown(((ViewGroup) v).getChildAt(k));
		}
		return s;
	}

	private static <T> T find(View v, Class<T> c) {
		T t = c.isInstance(v) ? c.cast(v) : null;
		// Depth first: the first match in child order wins, and null means no match.
		for (int k = 0; t == null && v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			t = find(((ViewGroup) v).getChildAt(k), c);
		}
		return t;
	}

	/** The row of the stand-in's table (no request reads expense records or click counts back). */
	private JsonObject row(String table, String key, String value) throws Exception {
		// The server's in-memory tables are reached through its private backend and db fields.
		Field f = BackendServer.class.getDeclaredField("backend");
		f.setAccessible(true);
		Object backend = f.get(server);
		f = backend.getClass().getDeclaredField("db");
		f.setAccessible(true);
		for (JsonElement e : ((JsonObject) f.get(backend)).getAsJsonArray(table)) {
			// The returned JsonObject is the server's own row, so edits made here, such as the
			// seeded applicants, are what the server reads; null when no row matches.
			if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}
}
