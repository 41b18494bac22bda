/*
 * Robolectric tests of the shake-navigation screen, each run against a started and signed-in
 * TestBackend. The helpers chain a screen flow: search by a key, pick a dropdown row, click the
 * map for the destination, then tap send and settle the backend. Tests check the NavigateInfo task
 * kept in MyApplication, the task's state on the server, the plate history and the map markers.
 * One test opens the route screen and closes the task, one walks through the hint toasts of each
 * search mode, and one covers the mobile and plate validators.
 */
package com.tordalia.app.ui.activity.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.TestBackend;
import com.tordalia.app.info.NavigateInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.DrivingRoutePlanactivity;
import com.tordalia.app.utils.ValidateUtil;
import com.tordalia.zhongfanbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeNaviTest {
	@Before
	public void setUp() throws Exception {
		// The backend is started before signing in, so each test begins signed in against a fresh
		// backend.
		TestBackend.start();
		TestBackend.signIn();
	}

	/**
	 * The view with this id is cast to MapView, so passing the id of any other kind of view throws
	 * ClassCastException.
	 */
	private static AMap map(Activity a, int id) {
		return ((MapView) a.findViewById(id)).getMap();
	}

	/** Opens the field's dropdown, lets it lay out and taps the row at position. */
	private static void pick(AutoCompleteTextView field, int position) {
		field.showDropDown();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).performItemClick(position);
	}

	/**
	 * A toast of 0 skips the toast check; otherwise the latest toast is compared, which may be
	 * left over from an earlier step if this tap showed none.
	 */
	private static void send(ShakeNaviActivity a, int toast) {
		a.findViewById(R.id.title_right).performClick();
		TestBackend.settle();
		if (toast != 0) {
			assertEquals(a.getString(toast), ShadowToast.getTextOfLatestToast());
		}
	}

	/**
	 * An empty key is still searched, which is how the vehicleIdnotnull toast is reached.
	 */
	private static void search(ShakeNaviActivity a, String key) {
		a.lpnoEdit.setText(key);
		a.searchButton.performClick();
		TestBackend.settle();
	}

	/** Finds 沪C24680 by plate, picks it and a destination on the map, and sends. */
	private static ShakeNaviActivity sendNavigation() {
		ShakeNaviActivity a = Robolectric.buildActivity(ShakeNaviActivity.class).setup().get();
		search(a, "沪C");
		pick(a.lpnoEdit, 0);
		// Only the destination comes from this click; the start point is the 31.2304,121.4737
		// position that the tests assert.
		map(a, R.id.map_view).click(new LatLng(31.2, 121.5));
		send(a, 0);
		return a;
	}

	/**
	 * The first marker with a matching title decides the result, and it throws if none matches.
	 * Coordinates are compared as joined strings, so 31.2304 must print exactly as "31.2304".
	 */
	private static void assertMarker(AMap map, String title, double lat, double lng) {
		for (Marker m : map.getMapScreenMarkers()) {
			if (title.equals(m.getTitle())) {
				assertEquals(lat + "," + lng, m.getPosition().latitude + "," + m.getPosition().longitude);
				return;
			}
		}
		throw new AssertionError("no marker " + title);
	}

	@Test
	public void sendsNavigationAndSavesTaskAndHistory() throws Exception {
		ShakeNaviActivity a = sendNavigation();
		NavigateInfo task = MyApplication.getNavigateInfo();
		// The start latitude matches the start marker, and the end longitude 121.5 is the clicked
		// destination.
		assertEquals("31.2304", task.splatitude);
		assertEquals("121.5", task.eplongitude);
		assertTrue(TestBackend.call(PackagePostData.checkNavigateTask(task.taskId)).contains("导航已发送至沪C24680"));
		assertEquals("沪C24680", PlateHistory.getAll().get(0).lpno);
		assertMarker(map(a, R.id.map_view), "起点", 31.2304, 121.4737);
	}

	@Test
	public void routeOfTaskAndClosingEndsItOnServer() throws Exception {
		sendNavigation();
		String taskId = MyApplication.getNavigateInfo().taskId;
		DrivingRoutePlanactivity r = Robolectric.buildActivity(DrivingRoutePlanactivity.class).setup().get();
		TextView state = r.findViewById(R.id.navi_state_text);
		// Polls until the route screen has loaded the task state from the server.
		TestBackend.await(() -> state.getText().toString().equals("导航已发送至沪C24680，等待车辆接收"));
		assertMarker(map(r, R.id.route_map), "起点", 31.2304, 121.4737);
		assertMarker(map(r, R.id.route_map), "终点", 31.2, 121.5);
		r.findViewById(R.id.btn_close_navi).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.settle();
		// After confirming the close, the server reports state 1, the local taskId is cleared and
		// the app goes back to ShakeNaviActivity.
		assertTrue(TestBackend.call(PackagePostData.checkNavigateTask(taskId)).contains("\"state\":1"));
		assertNull(MyApplication.getNavigateInfo().taskId);
		assertEquals(ShakeNaviActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keysBySearchModeShowHintsInsteadOfSending() {
		ShakeNaviActivity a = Robolectric.buildActivity(ShakeNaviActivity.class).setup().get();
		send(a, R.string.input_navi_address);
		map(a, R.id.map_view).click(new LatLng(31.2, 121.5));
		send(a, R.string.lpno_error);
		search(a, "");
		assertEquals(a.getString(R.string.vehicleIdnotnull), ShadowToast.getTextOfLatestToast());
		a.lpnoEdit.setText("沪C24680");
		send(a, R.string.shake_navi_alert);
		pick(a.dropEdit, 2);
		send(a, R.string.hint_input_navi_mobile);
		search(a, "1390000000");
		assertEquals(a.getString(R.string.mobile_error), ShadowToast.getTextOfLatestToast());
		send(a, R.string.mobile_error);
		a.lpnoEdit.setText("13900000002");
		send(a, R.string.shake_navi_alert);
		pick(a.dropEdit, 1);
		search(a, "");
		send(a, R.string.hint_input_navi_vehicle_alias);
		a.lpnoEdit.setText("蓝精灵");
		send(a, R.string.shake_navi_alert);
		// None of the sends above created a task.
		assertNull(MyApplication.getNavigateInfo().taskId);
		// A result picked in mobile mode puts the screen in plate mode; the key is then the picked car's mobile.
		pick(a.dropEdit, 2);
		search(a, "13900000002");
		pick(a.lpnoEdit, 0);
		// The mode field now reads 车牌号 even though the search ran in mobile mode.
		assertEquals("车牌号", a.dropEdit.getText().toString());
		send(a, 0);
		assertEquals("沪C24680", PlateHistory.getAll().get(0).lpno);
	}

	@Test
	public void mobileAndPlateValidators() {
		assertTrue(ValidateUtil.isMobileNumber("13900000002"));
		assertFalse(ValidateUtil.isMobileNumber("1390000000"));
		assertFalse(ValidateUtil.isMobileNumber("23900000002"));
		assertFalse(ValidateUtil.isMobileNumber("1390000000x"));
		assertTrue(ValidateUtil.isLicensePlate("京A12345"));
		assertTrue(ValidateUtil.isLicensePlate("沪cB2C4D"));
		assertFalse(ValidateUtil.isLicensePlate("京112345"));
		assertFalse(ValidateUtil.isLicensePlate("A512345"));
		assertFalse(ValidateUtil.isLicensePlate("京A1234"));
		assertFalse(ValidateUtil.isLicensePlate("京A123456"));
	}
}
