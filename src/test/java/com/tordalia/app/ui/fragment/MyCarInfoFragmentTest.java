package com.tordalia.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.TestBackend;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.oxygen.widget.CommonDialog;
import com.tordalia.zhongfanbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My cars in the main window and the default index kept after removing a car. */
@RunWith(RobolectricTestRunner.class)
public class MyCarInfoFragmentTest {
	private MainTabActivity main;
	private MyCarInfoFragment fragment;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		TestBackend.signIn();
		open();
	}

	/** Opens the main window on the 我的车辆 tab. */
	private void open() {
		main = Robolectric.buildActivity(MainTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra("tab", 1)).setup().get();
		TestBackend.settle();
		fragment = (MyCarInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
	}

	private void tab(int id) {
		main.findViewById(id).performClick();
		TestBackend.settle();
	}

	private View view(int id) {
		return fragment.getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private void tap(int id) {
		assertTrue(view(id).performClick());
		TestBackend.settle();
	}

	/** Taps the view and returns the screen it opened. */
	private Intent opened(int id, Class<?> screen) {
		tap(id);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Presses the shown button with this label in the latest dialog. */
	private static void press(String label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.dialog_positive, R.id.dialog_other}) {
			Button button = dialog.findViewById(id);
			if (button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
				button.performClick();
				TestBackend.settle();
				return;
			}
		}
		fail("no button " + label);
	}

	/** How many of the fragment's dialogs (share, confirm, delete) have opened. */
	private static long commonDialogs() {
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CommonDialog).count();
	}

	private static List<CarInfo> serverCars() throws Exception {
		return JsonUtil.<SigninBean>fromJson(TestBackend.call(PackagePostData.signin(TestBackend.PHONE, TestBackend.PASSWORD)), SigninBean.class)
				.detail.carList;
	}

	@Test
	public void myCarsPagesSharesOpensScreensDeletesAndUnbinds() throws Exception {
		ViewPager pager = (ViewPager) view(R.id.car_icon_gallery);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("京A12345 小白", text(R.id.car_lpno_text) + " " + text(R.id.car_lpnoname_text));
		assertEquals(View.GONE, view(R.id.delete_btn).getVisibility());
		assertEquals("V1001", opened(R.id.wifi_btn, WifiManageActivity.class).getStringExtra("vehicleId"));
		Intent details = opened(R.id.car_sale_relative, MyVehicleDetailActivity.class);
		assertEquals("V1001 saleinfo", details.getStringExtra("objId") + " " + details.getStringExtra("info_kind"));
		opened(R.id.purchase_btn, CarSetHasActivity.class);
		opened(R.id.add_btn, CarAddActivity.class);

		fragment.shareToggle.performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		((ListView) share.findViewById(R.id.mlistview)).performItemClick(null, 0, 0);
		press("确定");
		assertEquals("已共享：顺风车", text(R.id.tx_has_share_vehicle));
		assertEquals(1, serverCars().get(0).ispublic);
		// that round is over: a tap asks to stop sharing, cancelling keeps it, and the next tap asks again
		fragment.shareToggle.performClick();
		press("取消");
		assertTrue(fragment.shareToggle.isChecked());
		fragment.shareToggle.performClick();
		assertEquals(3, commonDialogs());
		press("取消");
		// reopened with the current car shared, the toggle shows it without acting as a tap
		open();
		pager = (ViewPager) view(R.id.car_icon_gallery);
		assertTrue(fragment.shareToggle.isChecked());
		assertEquals(3, commonDialogs());
		tab(R.id.tab_map);
		tab(R.id.tab_car);

		tap(R.id.next_car_btn);
		assertEquals("京B67890", text(R.id.car_lpno_text));
		assertEquals(View.GONE, view(R.id.wifi_btn).getVisibility());
		assertEquals(3, commonDialogs());
		// the title's car selector is the map tab's: it names no other car here
		assertEquals(View.GONE, main.findViewById(R.id.title_car).getVisibility());
		// the paged car is the app's car, and saving the cars (as binding does) keeps it
		MyApplication.saveCars();
		assertEquals("京B67890", MyApplication.getCurrentCar().lpno);
		// the map tab, made before the paging, is made anew for that car
		tab(R.id.tab_map);
		assertEquals("京B67890", ((TextView) main.findViewById(R.id.title_car)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_car).getVisibility());
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.title_images)).getChildCount());
		tab(R.id.tab_car);
		fragment = (MyCarInfoFragment) main.getSupportFragmentManager().findFragmentById(R.id.tab_content);
		pager = (ViewPager) view(R.id.car_icon_gallery);
		opened(R.id.purchase_btn, CarSetNoActivity.class);
		assertEquals("V1002", ((VehicleBean.Vehicle) MyApplication.getParam("carInfo")).objId);
		tap(R.id.delete_btn);
		press("确定");
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1 0", pager.getAdapter().getCount() + " " + pager.getCurrentItem());
		assertEquals("京A12345", text(R.id.car_lpno_text));
		assertEquals(1, serverCars().size());

		// the same button, hidden while the contract runs, asks to unbind instead of deleting
		tap(R.id.delete_btn);
		press("取消");
		assertEquals(View.GONE, view(R.id.delete_btn).getVisibility());
		tap(R.id.delete_btn);
		press("确定");
		assertEquals(View.VISIBLE, view(R.id.delete_btn).getVisibility());
		assertEquals("删除车辆", text(R.id.delete_btn));
		assertEquals(0, serverCars().get(0).isBind);
	}

	/** Removes the car from a list of cars with these ids and gives the stored default index and car id. */
	private String removed(int defaultIndex, String id, String... ids) {
		List<CarInfo> cars = MyApplication.getInstance().carList;
		cars.clear();
		CarInfo remove = null;
		for (String carId : ids) {
			CarInfo car = new CarInfo();
			car.objId = carId;
			cars.add(car);
			remove = carId.equals(id) ? car : remove;
		}
		MyApplication.getInstance().defaultPrivIndex = defaultIndex;
		SharedPreferences prefs = PreferencesHelper.getPreferences(main);
		prefs.edit().clear().commit();
		fragment.removeCar(remove);
		return prefs.getInt("defaultPrivIndex", -1) + " " + prefs.getString("defaultPrivObjId", null);
	}

	@Test
	public void removingACarKeepsTheStoredDefaultOnTheSameCar() {
		assertEquals("1 null", removed(2, "A", "A", "B", "C"));
		assertEquals("-1 null", removed(0, "B", "A", "B", "C"));
		assertEquals("0 B", removed(0, "A", "A", "B", "C"));
		// with one car left only the stored car id is cleared
		assertEquals("-1 ", removed(1, "B", "A", "B"));
	}
}
