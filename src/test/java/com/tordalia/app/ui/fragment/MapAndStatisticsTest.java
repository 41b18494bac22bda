/*
 * Robolectric tests of the main tab window's fragments against TestBackend: the car map, sharing,
 * the day and month statistics, and the font sizes of statistics values. open builds
 * MainTabActivity with a "tab" extra and returns the fragment in tab_content. It also sets the
 * tabs field that next() reads, so open must run first. Map tests drive the car marker, the share
 * dialog and the buttons, and check failure paths: a car without a contract, a deleted vehicle and
 * a stopped server. Statistics tests pick dates through the fragments' pickers or feed replies
 * straight into uiSuccess.
 */
package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.tordalia.app.MyApplication;
import com.tordalia.app.TestBackend;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.oxygen.dialog.MonthPickerDialog;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.oxygen.widget.CustomDialog;
import com.tordalia.zhongfanbao.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MapAndStatisticsTest {
	/**
	 * Set by open and read by next() and the started-activity checks.
	 */
	private MainTabActivity tabs;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		TestBackend.signIn();
	}

	/** Opens the main window on the tab and returns the tab's fragment. */
	private Fragment open(int tab) {
		// The "tab" extra picks the first tab shown: 0 yields MyCarMapFragment and 2 yields
		// StatisticsDayDataFragment, as the casts here show.
		tabs = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra("tab", tab)).setup().get();
		TestBackend.settle();
		return tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content);
	}

	private MyCarMapFragment openMap() {
		MyCarMapFragment f = (MyCarMapFragment) open(0);
		// Speed text is empty until the first poll reply is shown, so waiting for it means the car
		// data has arrived.
		TestBackend.await(() -> f.speedText.length() > 0);
		return f;
	}

	private static AMap map(Fragment f) {
		// The MapView must be the first child of the fragment's root view.
		return ((MapView) ((ViewGroup) f.getView()).getChildAt(0)).getMap();
	}

	private static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	private String next() {
		// Each call takes the next started intent off the shadow's queue, so successive calls see
		// successive activities. If nothing was started, the result is null and this throws.
		return shadowOf(tabs).getNextStartedActivity().getComponent().getClassName();
	}

	/** Taps the car, turns sharing on, picks the first service type, types the info and confirms. */
	private static void share(MyCarMapFragment f) {
		// The marker is found by the current car's objId, so the car must already be drawn.
		map(f).click(f.overlayManager.getOverlays().get(f.currentCar.objId).getMarker());
		f.publicCarToggle.performClick();
		((ListView) f.publicInfoDialog.findViewById(R.id.mlistview)).performItemClick(null, 0, 0);
		((EditText) f.publicInfoEdit.getChildAt(0)).setText("下班顺路可带人");
		f.publicInfoDialog.findViewById(R.id.dialog_positive).performClick();
		// Confirming sends the share request; settling waits for its reply before the caller
		// checks the toggle.
		TestBackend.settle();
	}

	@Test
	public void mapDrawsCarPollsSpeedAndDrivesButtons() throws Exception {
		MyCarMapFragment f = openMap();
		// The speed, status and 39.9087 latitude are the backend's track data for V1001.
		assertEquals("41.0km/h", f.speedText.getText().toString());
		assertEquals("行驶", f.carStatusText.getText().toString());
		assertEquals(39.9087, f.overlayManager.getOverlays().get("V1001").getMarker().getPosition().latitude, 1e-9);
		// back on the share dialog (the key going down, then up) turns sharing off, and the next tap asks again
		map(f).click(f.overlayManager.getOverlays().get("V1001").getMarker());
		f.publicCarToggle.performClick();
		CustomDialog first = f.publicInfoDialog;
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(f.publicCarToggle.isChecked());
		// the polled car's marker slides for 30 s from here; sharing meanwhile still shows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(f.moving);
		share(f);
		// Sharing again builds a new dialog rather than reusing the one dismissed by back.
		assertNotSame(first, f.publicInfoDialog);
		assertTrue(f.publicCarToggle.isChecked());
		assertEquals(View.VISIBLE, f.publicStatusText.getVisibility());
		assertTrue(TestBackend.call(PackagePostData.serviceObjsRealTrack("V1001")).contains("\"ispublic\":1"));
		f.navigationButton.performClick();
		// The navigation intent carries the car's latitude as its "latitude" extra.
		assertEquals(39.9087, shadowOf(tabs).getNextStartedActivity().getDoubleExtra("latitude", 0), 1e-9);
		f.carHistoryButton.performClick();
		assertEquals("com.tordalia.app.ui.activity.CarHistoryListActivity", next());
		f.carConditionButton.performClick();
		assertEquals("com.tordalia.app.ui.activity.RealConditionAcitivity", next());
		// The camera is moved far from the car; after the two taps on the position button its
		// target is back at the car's latitude 39.9087.
		map(f).moveCamera(new LatLng(30, 120), 10);
		f.positionRoleButton.performClick();
		f.positionRoleButton.performClick();
		assertEquals(39.9087, map(f).getCameraTarget().latitude, 1e-9);
	}

	@Test
	public void error493ForCarWithoutContract() throws Exception {
		// The second vehicle is bound and the user signs in again, so carList gains the car that
		// index 1 selects.
		TestBackend.call(PackagePostData.bindDeviceVehicle("V1002", "D1000002"));
		TestBackend.signIn();
		MyApplication.setCurrentCar(MyApplication.getInstance().carList.get(1));
		MyCarMapFragment f = (MyCarMapFragment) open(0);
		// Two rounds of clearing the speed, tapping position twice and waiting for a reply both
		// end offline at 0.0km/h. The toast count of 1 shows the no-contract message is not
		// repeated on the second poll.
		for (int i = 0; i < 2; i++) {
			f.speedText.setText("");
			f.positionRoleButton.performClick();
			f.positionRoleButton.performClick();
			TestBackend.await(() -> f.speedText.length() > 0);
		}
		assertEquals("0.0km/h", f.speedText.getText().toString());
		assertEquals("离线", f.carStatusText.getText().toString());
		assertEquals("该车辆尚未开通服务合同，无法获取实时数据", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		f.navigationButton.performClick();
		f.carConditionButton.performClick();
		// For this car neither navigation nor condition starts an activity.
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	@Test
	public void togglesPutBackAfterFailedShareOrHide() throws Exception {
		MyCarMapFragment f = openMap();
		// The vehicle is unbound and deleted on the server after the map has loaded, so the share
		// request fails with 车辆不存在.
		TestBackend.call(PackagePostData.unBindDeviceVehicle("V1001", "D1000001"));
		TestBackend.call(PackagePostData.delVehicle("V1001"));
		share(f);
		assertEquals("车辆不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(f.publicCarToggle.isChecked());
		assertFalse(f.publicInfoDialog.isShowing());
		// The hide-location request also fails, and both toggles are put back to unchecked.
		f.hideLocationToggle.performClick();
		TestBackend.settle();
		assertFalse(f.hideLocationToggle.isChecked());
		assertFalse(f.publicCarToggle.isChecked());
	}

	@Test
	public void shareDialogsListNoServiceTypesWhenTheirRequestFailed() throws Exception {
		// the app's server is gone: every request fails
		TestBackend.start().stop();
		MyCarMapFragment f = (MyCarMapFragment) open(0);
		map(f).click(f.overlayManager.getOverlays().get("V1001").getMarker());
		f.publicCarToggle.performClick();
		// The service-type request failed, so the dialog opens with no rows; the car tab's share
		// dialog behaves the same.
		assertEquals(0, ((ListView) f.publicInfoDialog.findViewById(R.id.mlistview)).getCount());
		tabs.findViewById(R.id.tab_car).performClick();
		TestBackend.settle();
		MyCarInfoFragment c = (MyCarInfoFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		c.shareToggle.performClick();
		assertEquals(0, ((ListView) c.publicInfoDialog.findViewById(R.id.mlistview)).getCount());
	}

	/** Taps the date, picks the day (or month) in the picker and confirms, then steps back one with "previous". */
	private static void pickThenStepBack(Fragment f, TextView date, MonthPickerDialog picker, int year, int month, int day) {
		date.performClick();
		// The month is passed 1-based and updateDate takes it 0-based, so 2025,5,15 selects 15
		// May. Stepping back then shows 2025-05-14, and the month picker's June 2025 becomes
		// 2025-05.
		picker.datePicker.updateDate(year, month - 1, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.settle();
		f.getView().findViewById(R.id.preMonth).performClick();
		TestBackend.settle();
	}

	@Test
	public void dayAndMonthStatisticsOfDataDays() throws Exception {
		StatisticsDayDataFragment d = (StatisticsDayDataFragment) open(2);
		pickThenStepBack(d, d.dateText, d.datePickerDialog, 2025, 5, 15);
		assertEquals("2025-05-14", d.dateText.getText().toString());
		assertEquals("27.7", text(d, R.id.tv_drlc));
		assertEquals("7.9", text(d, R.id.tv_pjhyl));
		assertEquals("41", text(d, R.id.tv_xssj));
		// the step loads the day's behaviour counts too
		assertEquals("3", text(d, R.id.accelerationText));
		assertEquals("2", text(d, R.id.brakesText));
		tabs.findViewById(R.id.tab_month).performClick();
		TestBackend.settle();
		StatisticsMonthDataFragment m = (StatisticsMonthDataFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		pickThenStepBack(m, m.dateText, m.monthPicker, 2025, 6, 1);
		assertEquals("2025-05", m.dateText.getText().toString());
		assertEquals("7.7", text(m, R.id.tv_bcpjyh));
		assertEquals("649.0", text(m, R.id.tv_odometer));
		assertEquals("31", text(m, R.id.accelerationText));
		assertEquals("26", text(m, R.id.decelerationText));
		// The chart series cover 31 dates for May. Index 13 is the 14th, and its 27.7 matches the
		// mileage shown on the day screen for 2025-05-14.
		JSONArray miles = new JSONArray(m.getChartValue1());
		assertEquals(31, new JSONArray(m.getDateList()).length());
		assertEquals(27.7, miles.getDouble(13), 1e-9);
		assertEquals("5月每日行驶里程", m.getMonth());
		WebView chart = m.getView().findViewById(R.id.total);
		// The chart page reads getMonth, getDateList and getChartValue1 from the fragment, which
		// is why these methods are checked here.
		assertEquals("file:///android_asset/html/dayDataChart.html", shadowOf(chart).getLastLoadedUrl());
		try (InputStream page = tabs.getAssets().open("html/dayDataChart.html")) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(html.contains("highcharts.getMonth()") && html.contains("\"getDateList\"") && html.contains("\"getChartValue1\""));
		}
	}

	/**
	 * Builds a reply as if it came from the network: the thread name selects which handler runs,
	 * and the detail JSON is wrapped as {"detail":...} and parsed into the bean type.
	 */
	private static OFNetMessage reply(String thread, String detail, Class<? extends OFBaseBean> type) {
		OFNetMessage m = new OFNetMessage();
		m.threadName = thread;
		m.responsebean = JsonUtil.fromJson("{\"detail\":" + detail + "}", type);
		return m;
	}

	@Test
	public void statisticsFontSizeByLength() throws Exception {
		StatisticsDayDataFragment d = (StatisticsDayDataFragment) open(2);
		tabs.findViewById(R.id.tab_month).performClick();
		TestBackend.settle();
		StatisticsMonthDataFragment m = (StatisticsMonthDataFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		// The sizes line up by index with the day, month and shown arrays. An empty value uses the
		// score size, and both 123 and 27.7 use dimen_one. 123.4 uses dimen_two and 1234.5 uses
		// dimen_three. For the month, 8 is shown as 8.0 and sized like 7.94.
		int[] sizes = {R.dimen.main_car_score_dimen, R.dimen.main_car_price_dimen_one, R.dimen.main_car_price_dimen_one,
				R.dimen.main_car_price_dimen_two, R.dimen.main_car_price_dimen_three};
		String[] day = {"", "123", "27.7", "123.4", "1234.5"};
		String[] month = {"", "8", "7.94", "10.25", "100.125"};
		String[] shown = {"--", "8.0", "7.94", "10.25", "100.125"};
		for (int i = 0; i < sizes.length; i++) {
			float size = tabs.getResources().getDimension(sizes[i]);
			d.uiSuccess(reply("vehicleFuelAna4day", "{\"totalMileAge\":\"" + day[i] + "\"}", VehicleFuelAna4dayBean.class));
			// The input value is the failure message, and sizes may differ by up to 0.01.
			assertEquals(day[i], size, ((TextView) d.getView().findViewById(R.id.tv_drlc)).getTextSize(), 0.01);
			m.uiSuccess(reply("fuelStatistics", "{\"monthFuelConsumption\":\"" + month[i] + "\"}", FuelConsumptionBean.class));
			TextView fuel = m.getView().findViewById(R.id.tv_bcpjyh);
			assertEquals(month[i], size, fuel.getTextSize(), 0.01);
			assertEquals(shown[i], fuel.getText().toString());
		}
		// a day with no mileage and a month whose consumption is no number show no value
		d.uiSuccess(reply("vehicleFuelAna4day", "{}", VehicleFuelAna4dayBean.class));
		assertEquals("--", text(d, R.id.tv_drlc));
		m.uiSuccess(reply("fuelStatistics", "{\"monthFuelConsumption\":\"暂无\"}", FuelConsumptionBean.class));
		assertEquals("--", text(m, R.id.tv_bcpjyh));
	}
}
