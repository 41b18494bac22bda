/*
 * Robolectric tests for the fuel statistics, check-up, Wi-Fi change, device binding and real-time
 * condition screens and for the rules behind their texts. Here open does not settle the backend,
 * so tests that load data call TestBackend.settle or TestBackend.await themselves; tap asserts
 * that the click had a listener and then settles. Several tests call screen members directly:
 * uiSuccess, progressHandler, buildShareText and the static Wi-Fi validators. This reaches
 * branches that the backend replies don't. texts joins the texts of several views, so one
 * assertion covers a whole row of figures.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.TestBackend;
import com.tordalia.app.adapter.ConditionDetailAdapter;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.event.CarUpdateEvent;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.zhongfanbao.R;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Fuel statistics, check-up, Wi-Fi, binding by device number, the real-time condition table and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class VehicleScreensTest {
	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Unlike tap, this does not settle, so callers decide when loaded data must be on screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The texts of the views, joined by spaces. */
	private static String texts(View root, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids) {
			// A space goes before every text but the first non-empty one; texts "" and "b" give
			// "b", not " b".
			s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
		}
		return s.toString();
	}

	private static String texts(Activity a, int... ids) {
		// Starts from the decor view so ids anywhere in the window are found.
		return texts(a.getWindow().getDecorView(), ids);
	}

	private static void tap(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a view with no listener
		// fails here.
		assertTrue(a.findViewById(id).performClick());
		TestBackend.settle();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static int drawn(View v) {
		// Compares backgrounds by the drawable resource they were created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** The text handed to the share chooser the activity just opened. */
	private static String shared(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// The chooser wraps the real send intent in EXTRA_INTENT, and the shared text is read from
		// that inner intent.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String started(Activity a) {
		// Takes the next started intent off the queue and returns its full class name.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static String dialogMessage() {
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message);
	}

	@Test
	public void fuelScreenPicksAndStepsMonthsSharesAndOpensChart() throws Exception {
		// with no car yet the screen opens on its title alone
		assertEquals("油耗统计", texts(open(OilConsumeActivity.class, intent(OilConsumeActivity.class)), R.id.title_text));
		TestBackend.signIn();
		// existsContract "1" opens the screen in its signed-in mode; settling loads the current
		// month.
		OilConsumeActivity a = open(OilConsumeActivity.class, intent(OilConsumeActivity.class).putExtra("existsContract", "1"));
		TestBackend.settle();
		tap(a, R.id.date);
		// DatePicker months count from zero, so 4 selects the fifth month, shown as "-05".
		a.monthPicker.datePicker.updateDate(2025, 4, 1);
		a.monthPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.settle();
		int[] figures = {R.id.date, R.id.monthMile, R.id.bcpjyh, R.id.gfyh, R.id.fuelPrice, R.id.accelerationText, R.id.decelerationText,
				R.id.tv_defeatSameStyleRate};
		// Figure order: month, mileage, average consumption, official consumption, fuel price,
		// acceleration and deceleration counts, and ranking.
		assertEquals("2025-05 649.0 7.7 7.8 7.85 31 26 击败了100%的同款车", texts(a, figures));
		assertEquals(View.GONE, a.findViewById(R.id.nonsupport).getVisibility());
		tap(a, R.id.preMonth);
		assertEquals("2025-04 289.2 8.0 7.8 7.85 9 7 击败了0%的同款车", texts(a, figures));
		// The month before shows its own figures and makes the nonsupport view visible.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nonsupport).getVisibility());
		tap(a, R.id.nextMonth);
		assertEquals("2025-05 649.0", texts(a, R.id.date, R.id.monthMile));
		tap(a, R.id.oil_share_info_layout);
		// In this month the average of 7.7 is below the official 7.8, so the share text praises
		// the driver.
		assertEquals("本月平均油耗7.7L/100km，低于官方油耗，继续保持！", shared(a));
		tap(a, R.id.title_right);
		Intent chart = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), chart.getComponent().getClassName());
		// The title button opens the monthly chart tab of the main window.
		assertEquals(MainTabActivity.TAB_MONTH, chart.getIntExtra("tab", -1));
		// a month with no rates and a consumption that is no number shows no value and no ranking
		OFNetMessage m = new OFNetMessage();
		// The reply is tagged with the fuelStatistics thread name, which uiSuccess handles as a
		// statistics reply.
		m.threadName = "fuelStatistics";
		m.responsebean = JsonUtil.fromJson("{\"detail\":{\"defeatSameStyleRate\":\"\",\"monthFuelConsumption\":\"暂无\"}}", FuelConsumptionBean.class);
		a.uiSuccess(m);
		assertEquals("-- 击败了0%的同款车", texts(a, R.id.bcpjyh, R.id.tv_defeatSameStyleRate));
		assertEquals(View.VISIBLE, a.findViewById(R.id.nonsupport).getVisibility());
	}

	@Test
	public void checkUpListsFaultsEndsWithScoreAndStarsSharesAndOpensHistory() throws Exception {
		TestBackend.signIn();
		DetectionActivity a = open(DetectionActivity.class, intent(DetectionActivity.class).putExtra("scoreValue", "86"));
		// A short duration makes the detection run end quickly.
		a.duration = 300;
		// the last star lights only after the detection run ends
		TestBackend.await(() -> drawn(a.starViews[4]) == R.drawable.cxz_condition_index_star_hl);
		assertEquals(View.GONE, a.detectingLayout.getVisibility());
		assertEquals(2, a.faultListView.getCount());
		// The first fault row joins its code and description.
		assertEquals("P0420 三元催化器效率低于阈值", texts(a.faultItems.getView(0, null, a.faultListView), R.id.trouble_code, R.id.trouble_desc));
		assertEquals("86", texts(a, R.id.score_text));
		tap(a, R.id.btn_share);
		// 86 is in the top score band, so the share text says the condition is excellent.
		assertEquals("车况指数：我的爱车体检得分86分，车况优秀！", shared(a));
		tap(a, R.id.btn_history);
		assertEquals(FaultHistoryListActivity.class.getName(), started(a));
	}

	@Test
	public void wifiManageOpensChangeWifiWhichChangesTheCarsWifi() throws Exception {
		TestBackend.signIn();
		WifiManageActivity m = open(WifiManageActivity.class, intent(WifiManageActivity.class).putExtra("vehicleId", "V1001"));
		// The plate and the car's name are joined by two spaces.
		assertEquals("京A12345  小白", texts(m, R.id.tv_wifi_vehicle));
		tap(m, R.id.btn_change_wifi);
		ChangeWifiActivity a = open(ChangeWifiActivity.class, shadowOf(m).getNextStartedActivity());
		type(a, R.id.et_wifi_name, "我的车WiFi1");
		type(a, R.id.et_wifi_password, "abcd1234");
		type(a, R.id.et_wifi_confirm, "abcd123");
		// The result image follows every change to the confirm field without a tap: a mismatch
		// shows the failure image, and a match shows the success image.
		assertEquals(R.drawable.wifi_change_failure, shadowOf(a.resultImage.getDrawable()).getCreatedFromResId());
		type(a, R.id.et_wifi_confirm, "abcd1234");
		assertEquals(R.drawable.wifi_change_sucess, shadowOf(a.resultImage.getDrawable()).getCreatedFromResId());
		// The title button submits; success toasts and finishes the screen.
		tap(a, R.id.title_right);
		assertEquals("WIFI修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	/** Catches the events the screens post. */
	public static class Updates {
		int count;

		public void onEvent(CarUpdateEvent event) {
			count++;
		}
	}

	@Test
	public void bindByDeviceNumberBindsTheCarOnTheServer() throws Exception {
		TestBackend.signIn();
		VehicleBean.Vehicle car = new VehicleBean.Vehicle();
		car.objId = "V1002";
		car.lpno = "京B67890";
		car.idName = "老宝";
		// CarSetNoActivity reads the car to bind from the "carInfo" parameter.
		MyApplication.putParam("carInfo", car);
		Updates updates = new Updates();
		EventBus.getDefault().register(updates);
		CarSetNoActivity a = open(CarSetNoActivity.class, intent(CarSetNoActivity.class));
		assertEquals("京B67890  老宝", texts(a, R.id.tv_bind_vehicle));
		type(a, R.id.et_device_no, "D1000002");
		tap(a, R.id.btn_bind);
		// Unregisters before the assertions so the subscriber does not outlive this test.
		EventBus.getDefault().unregister(updates);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, updates.count);
		assertTrue(a.isFinishing());
		// Signing in again reads the car list from the server, where the second car is now bound.
		SigninBean user = JsonUtil.fromJson(TestBackend.call(PackagePostData.signin(TestBackend.PHONE, TestBackend.PASSWORD)), SigninBean.class);
		assertEquals(1, user.detail.carList.get(1).isBind);
	}

	@Test
	public void realConditionTableShowsTheCarsValuesWithExplanations() throws Exception {
		TestBackend.signIn();
		RealConditionAcitivity a = open(RealConditionAcitivity.class, intent(RealConditionAcitivity.class));
		TestBackend.settle();
		ListView list = a.findViewById(R.id.condition_list);
		// One header row plus six value rows; value row i explains entry i - 1 of the explain
		// array.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("检测项目 当前值 说明", texts(list.getAdapter().getView(0, null, list), R.id.cell_left_text, R.id.cell_center_text, R.id.cell_right_text));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("车速 32 km/h", texts(row, R.id.cell_left_text, R.id.cell_center_text));
		row.findViewById(R.id.cell_right_button).performClick();
		assertEquals(a.getResources().getStringArray(R.array.explain)[0], dialogMessage());
	}

	@Test
	public void wifiChecksRunInOrderAndBoundNameAndPassword() throws Exception {
		TestBackend.signIn();
		ChangeWifiActivity a = open(ChangeWifiActivity.class, intent(ChangeWifiActivity.class).putExtra("vehicleId", "V1001"));
		// Each row holds name, password, confirmation and the expected toast. Checks run in order:
		// empty name, then mismatched confirmation, then name format ("a_b" fails only once the
		// passwords match), then password format.
		String[][] cases = {{"", "a", "b", "请输入WIFI名称"}, {"a_b", "abcd1234", "abcd12345", "您输入的二次密码不一样！"},
				{"a_b", "abcd1234", "abcd1234", "WIFI名称不得超过12个汉字、英文字母或者数字的组合。"}, {"MyCar", "abc", "abc", "密码只能为英文和数字8~16位！"},
				// an empty password (an open network) passes the app's checks and is sent as it is
				{"MyCar", "", "", "WIFI修改成功"}};
		for (String[] c : cases) {
			type(a, R.id.et_wifi_name, c[0]);
			type(a, R.id.et_wifi_password, c[1]);
			type(a, R.id.et_wifi_confirm, c[2]);
			tap(a, R.id.title_right);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// Names allow at most 12 characters: ten Chinese characters plus "ab" pass, one more
		// fails, and empty fails.
		assertEquals("true false false", ChangeWifiActivity.isValidWifiName("一二三四五六七八九十ab") + " "
				+ ChangeWifiActivity.isValidWifiName("一二三四五六七八九十abc") + " " + ChangeWifiActivity.isValidWifiName(""));
		// Passwords need 8 to 16 letters or digits: 8 and 16 pass, 7 and 17 fail, and an
		// underscore fails.
		assertEquals("true true false false false", ChangeWifiActivity.isValidPassword("abcd1234") + " "
				+ ChangeWifiActivity.isValidPassword("abcdefgh12345678") + " " + ChangeWifiActivity.isValidPassword("abcd123") + " "
				+ ChangeWifiActivity.isValidPassword("abcdefgh123456789") + " " + ChangeWifiActivity.isValidPassword("abcd_123"));
	}

	@Test
	public void detectionIconFollowsFaultLetterAndMessageFollowsProgressBand() throws Exception {
		DetectionActivity a = open(DetectionActivity.class, intent(DetectionActivity.class).putExtra("scoreValue", "0"));
		// org.json accepts the unquoted keys. Codes map to icons by letter: P, C, B and U get
		// their own icons, while X and a blank code get trans. The leading space in ' P1' still
		// maps to the power icon.
		a.faultArray = new JSONArray("[{c:' P1',d:a},{c:C2,d:b},{c:B3,d:c},{c:U4,d:d},{c:X5,d:e},{c:' ',d:f}]");
		Handler h = a.progressHandler;
		// The start time is taken just before message 3 so that elapsed time is measured from it.
		long start = System.currentTimeMillis();
		h.handleMessage(Message.obtain(h, 3));
		int[] icons = {R.drawable.cxz_condition_index_icon_power, R.drawable.cxz_condition_index_icon_car_chasis,
				R.drawable.cxz_condition_index_icon_car_body, R.drawable.cxz_condition_index_icon_signal, R.drawable.trans, R.drawable.trans};
		for (int i = 0; i < icons.length; i++) {
			assertEquals(icons[i], drawn(a.faultItems.getView(i, null, a.faultListView).findViewById(R.id.trouble_icon)));
		}
		// Sleeping makes the elapsed time large enough for the chosen duration to place it in each
		// band.
		Thread.sleep(1000);
		int[] progress = {36, 74, 80, 92};
		int[] messages = {R.string.detectionMessage1, R.string.detectionMessage2, R.string.detectionMessage3, R.string.detectionMessage4};
		for (int i = 0; i < progress.length; i++) {
			// the elapsed time since message 3 is this share of the duration
			a.duration = 100 * (System.currentTimeMillis() - start) / progress[i];
			// Message 1 shows the message for the current band: 36 gives the first, 74 the second,
			// 80 the third and 92 the fourth.
			h.handleMessage(Message.obtain(h, 1));
			assertEquals(a.getString(messages[i]), a.messageView.getText().toString());
		}
	}

	@Test
	public void shareReportTextFollowsScoreBands() {
		// Band edges: 80 is excellent, 79 and 61 are good, and 60 is poor.
		String[][] cases = {{"80", "分，车况优秀！"}, {"79", "分，车况良好。"}, {"61", "分，车况良好。"}, {"60", "分，车况较差，请及时检修。"}};
		for (String[] c : cases) {
			DetectionActivity a = open(DetectionActivity.class, intent(DetectionActivity.class).putExtra("scoreValue", c[0]));
			tap(a, R.id.btn_share);
			assertEquals("车况指数：我的爱车体检得分" + c[0] + c[1], shared(a));
		}
	}

	@Test
	public void fuelShareTextWithoutFiguresBelowAndAboveTheOverallConsumption() throws Exception {
		TestBackend.signIn();
		OilConsumeActivity a = open(OilConsumeActivity.class, intent(OilConsumeActivity.class).putExtra("existsContract", "1"));
		TestBackend.settle();
		// this month has no figures
		assertEquals("本月行驶--公里，累计行驶23456.8公里。", a.buildShareText());
		// Each row holds the official and the average consumption and the expected text. An
		// average below the official one praises; an equal one, or an official value that is no
		// number, gives the fee text instead.
		String[][] cases = {{"7.8", "7.7", "本月平均油耗7.7L/100km，低于官方油耗，继续保持！"}, {"7.8", "7.8", "本月平均油耗7.8L/100km，油费393.2元，还需努力哦！"},
				{"--", "7.7", "本月平均油耗7.7L/100km，油费393.2元，还需努力哦！"}};
		for (String[] c : cases) {
			type(a, R.id.gfyh, c[0]);
			type(a, R.id.bcpjyh, c[1]);
			type(a, R.id.monthFuelFee, "393.2");
			assertEquals(c[2], a.buildShareText());
		}
	}

	@Test
	public void conditionRowsAreHeaderMiddleAndLastAndExplainTheirOwnEntry() throws Exception {
		TestBackend.signIn();
		RealConditionAcitivity a = open(RealConditionAcitivity.class, intent(RealConditionAcitivity.class));
		TestBackend.settle();
		ListView list = a.findViewById(R.id.condition_list);
		View header = list.getAdapter().getView(0, null, list);
		View middle = list.getAdapter().getView(2, null, list);
		View last = list.getAdapter().getView(6, null, list);
		// The background depends on the row's place: a top piece for the header, a centre piece
		// for middle rows, and bottom pieces for the last row.
		assertEquals(R.drawable.cxz_real_time_condition_tr, drawn(header.findViewById(R.id.cell_left_text)));
		assertEquals(R.drawable.cxz_real_time_condition_cr, drawn(middle.findViewById(R.id.cell_left_text)));
		assertEquals(R.drawable.cxz_real_time_condition_br, drawn(last.findViewById(R.id.cell_left_text)));
		assertEquals(R.drawable.cxz_real_time_condition_bl, drawn(last.findViewById(R.id.cell_right_button)));
		// The header shows its right text and hides the explain button.
		assertEquals(View.GONE, header.findViewById(R.id.cell_right_button).getVisibility());
		assertEquals(View.VISIBLE, header.findViewById(R.id.cell_right_text).getVisibility());
		((ConditionDetailAdapter) list.getAdapter()).setRightText(0, "解释");
		assertEquals("解释", texts(list.getAdapter().getView(0, null, list), R.id.cell_right_text));
		// a header view reused for a middle row gets the middle row's button back
		list.getAdapter().getView(3, header, list);
		assertEquals(View.VISIBLE, header.findViewById(R.id.cell_right_button).getVisibility());
		assertEquals(View.GONE, header.findViewById(R.id.cell_right_text).getVisibility());
		String[] explain = a.getResources().getStringArray(R.array.explain);
		last.findViewById(R.id.cell_right_button).performClick();
		// The last row, position 6, explains explain[5].
		assertEquals(explain[5], dialogMessage());
		header.findViewById(R.id.cell_right_button).performClick();
		// The header view rebound to row 3 explains explain[2], so the button follows the row it
		// was last bound to.
		assertEquals(explain[2], dialogMessage());
	}
}
