/*
 * Robolectric tests that drive the start screen, sign-in, the four-tab main window, registration,
 * password reset, the help pages, the guide and the horizontal list demo through their views. They
 * check the next started activity, toasts, dialogs and shared preferences. setUp starts
 * TestBackend before every test. open builds an activity through its full lifecycle and then calls
 * TestBackend.settle, and tap calls settle after each click, so results are read only after the
 * backend has been settled. Several tests then send PackagePostData requests straight to the
 * backend to confirm what a screen action changed on the server.
 */
package com.tordalia.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.TestBackend;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.fragment.MyCarInfoFragment;
import com.tordalia.app.ui.fragment.StatisticsDayDataFragment;
import com.tordalia.app.ui.fragment.StatisticsMonthDataFragment;
import com.tordalia.zhongfanbao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Start, sign-in and main window, register, password reset, help pages, guide, list demo. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {
	@Before
	public void setUp() throws Exception {
		// Runs before every test method, so each test starts its own backend; tests that need a
		// signed-in user call TestBackend.signIn themselves.
		TestBackend.start();
	}

	private static <T extends Activity> T open(Class<T> c, Intent intent) {
		// setup() runs create, start, resume and visible, so the views and click listeners exist
		// before the backend is settled.
		T a = Robolectric.buildActivity(c, intent).setup().get();
		TestBackend.settle();
		return a;
	}

	private static HomePageActivity home() {
		// Uses the launch intent the package manager reports for the app's own package, so the
		// home screen opens with the same intent a launcher would send.
		return open(HomePageActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tap(Activity a, int id) {
		// Settling after the click lets any request the click started finish before the test reads
		// the screen.
		a.findViewById(id).performClick();
		TestBackend.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Simple class name of the next started activity, null when none. */
	private static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// getNextStartedActivity also removes the intent from the queue, so repeated calls walk
		// through starts in order. The regex keeps only what follows the last dot, so
		// "com.tordalia.app.ui.activity.LoginActivity" becomes "LoginActivity".
		return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "");
	}

	private static String toast() {
		// Only the most recent toast is returned, so each assertion must follow the action that
		// raised it.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void pickCity(NewRegisterActivity r, int position) {
		// Tapping the city field opens a dialog whose content frame holds the city list as its
		// first child; the position is passed as both the item position and its id.
		tap(r, R.id.et_slect_city);
		Dialog d = ShadowDialog.getLatestDialog();
		((ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, position, position);
	}

	@Test
	public void homeShowsTheScoreAndOpensItsScreens() throws Exception {
		// Signed out, the score shows "--", payment is disabled, a score tap starts nothing, and
		// the login button moves on to LoginActivity and finishes home.
		HomePageActivity h = home();
		assertEquals("--", text(h, R.id.tv_score));
		assertFalse(h.findViewById(R.id.btn_payment).isEnabled());
		tap(h, R.id.tv_score);
		assertNull(next(h));
		tap(h, R.id.btn_login);
		assertEquals("LoginActivity", next(h));
		assertTrue(h.isFinishing());

		TestBackend.signIn();
		// A new home instance after signIn loads the current car's score, and the latest dialog is
		// closed by the time it settles.
		h = home();
		assertEquals("86分", text(h, R.id.tv_score));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(h, R.id.tv_score);
		Intent detection = shadowOf(h).getNextStartedActivity();
		assertEquals(DetectionActivity.class.getName(), detection.getComponent().getClassName());
		// The extra carries the bare number without the unit that tv_score shows, e.g. "86" for
		// "86分".
		assertEquals("86", detection.getStringExtra("scoreValue"));
		View shadow = h.findViewById(R.id.panelShadow);
		((ViewGroup) h.findViewById(R.id.sliding_panel)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, shadow.getVisibility());
		assertTrue(shadow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
		tap(h, R.id.btn_payment);
		Intent pay = shadowOf(h).getNextStartedActivity();
		assertEquals(PaymentPackageListActivity.class.getName(), pay.getComponent().getClassName());
		// The payment screen gets the current vehicle's id and plate through extras.
		assertEquals("V1001", pay.getStringExtra("vehicleId"));
		assertEquals("京A12345", pay.getStringExtra("lpno"));
		tap(h, R.id.btn_add_car);
		assertEquals("CarAddActivity", next(h));
		tap(h, R.id.btn_setting);
		assertEquals("SettingActivity", next(h));
		tap(h, R.id.btn_navigate);
		assertEquals("ShakeNaviActivity", next(h));
		((ViewGroup) h.findViewById(R.id.sliding_panel)).getChildAt(0).performClick();
		assertEquals(View.GONE, shadow.getVisibility());
		assertFalse(h.isFinishing());

		// Changing the current car reloads the score of the car now current; a car without a check-up ignores the tap.
		MyApplication.setCurrentCar(MyApplication.getInstance().carList.get(1));
		TestBackend.settle();
		assertEquals("暂无体检结果", text(h, R.id.tv_score));
		tap(h, R.id.tv_score);
		assertNull(next(h));
		// While busy a change asks for nothing.
		h.busy = true;
		// With busy set, switching back to the first car leaves the second car's text in place, so
		// no reload happened.
		MyApplication.setCurrentCar(MyApplication.getInstance().carList.get(0));
		TestBackend.settle();
		assertEquals("暂无体检结果", text(h, R.id.tv_score));
	}

	@Test
	public void navigateFollowsTheSavedTask() throws Exception {
		HomePageActivity h = home();
		SharedPreferences p = PreferencesHelper.getPreferences(h);
		// Starts a task directly on the backend. The regex replaces the whole reply with its
		// capture group, so a reply containing "taskId":"T7" yields "T7".
		String task = TestBackend.call(PackagePostData.startVehicleNavigateTask("U1001", "116.4", "39.9", "V1001", "0", "", "U1001", "", "", ""))
				.replaceAll(".*\"taskId\":\"(\\w+)\".*", "$1");
		p.edit().putString("taskId", task).commit();
		// With a saved task id but no saved start time, the navigate button starts nothing.
		tap(h, R.id.btn_navigate);
		assertNull(next(h));
		// A start time of zero and one an hour old both send the user back to route planning for
		// the open task.
		for (long start : new long[] { 0, System.currentTimeMillis() - 3600000 }) {
			p.edit().putString("startTime", "" + start).commit();
			tap(h, R.id.btn_navigate);
			assertEquals("DrivingRoutePlanactivity", next(h));
		}
		// A start time five hours old ends the task instead: the shake screen opens and the
		// backend reports state 1 for it.
		p.edit().putString("startTime", "" + (System.currentTimeMillis() - 5 * 3600000)).commit();
		tap(h, R.id.btn_navigate);
		assertEquals("ShakeNaviActivity", next(h));
		assertTrue(TestBackend.call(PackagePostData.checkNavigateTask(task)).contains("\"state\":1"));
		// the closed task is forgotten, so the next tap starts a new one
		assertNull(p.getString("taskId", null));
		assertNull(p.getString("startTime", null));
	}

	@Test
	public void signInOpensTheMainWindowWithFourTabs() {
		LoginActivity l = open(LoginActivity.class, null);
		type(l, R.id.et_login_phone, TestBackend.PHONE);
		type(l, R.id.et_login_password, "000000");
		tap(l, R.id.btn_login);
		// A wrong password shows the server's error toast and starts nothing.
		assertEquals("密码错误", toast());
		assertNull(next(l));
		type(l, R.id.et_login_password, TestBackend.PASSWORD);
		tap(l, R.id.btn_login);
		// The right password starts MainTabActivity, finishes the login screen and fills the user
		// and current vehicle in MyApplication.
		Intent main = shadowOf(l).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(l.isFinishing());
		assertEquals("U1001", MyApplication.getUserInfo().userId);
		assertEquals("V1001", MyApplication.getCurrentVehicle().objId);

		MainTabActivity m = open(MainTabActivity.class, main);
		// The map tab is selected first and sets the title.
		assertTrue(m.isMapTabSelected());
		assertEquals("车辆位置", text(m, R.id.title_text));
		int[] ids = { R.id.tab_car, R.id.tab_day, R.id.tab_month };
		String[] titles = { "我的车辆", "日统计", "月统计" };
		Class<?>[] tabs = { MyCarInfoFragment.class, StatisticsDayDataFragment.class, StatisticsMonthDataFragment.class };
		ViewGroup content = (ViewGroup) m.findViewById(R.id.tab_content);
		for (int i = 0; i < ids.length; i++) {
			tap(m, ids[i]);
			Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.tab_content);
			assertEquals(tabs[i], f.getClass());
			assertTrue(f.isVisible());
			assertEquals(titles[i], text(m, R.id.title_text));
			// The child count grows by one per tab: one child is present before any tab tap, and
			// each fragment tab adds its view. So at i = 0 there are 2 children, and at i = 2
			// there are 4, because views of earlier tabs are kept.
			assertEquals(i + 2, content.getChildCount());
			for (int c = 0; c < content.getChildCount(); c++) {
				// Compares two booleans, so a child is visible exactly when it is the current
				// fragment's view.
				assertEquals(content.getChildAt(c) == f.getView(), content.getChildAt(c).getVisibility() == View.VISIBLE);
			}
			assertFalse(m.isMapTabSelected());
		}
		tap(m, R.id.tab_map);
		assertTrue(m.isMapTabSelected());
		assertEquals("车辆位置", text(m, R.id.title_text));
	}

	@Test
	public void registerAddsTheAccountAndOpensTheMainWindow() throws Exception {
		NewRegisterActivity r = open(NewRegisterActivity.class, null);
		// Opening the screen stores the city list in the "citylist" preferences; position 4 of the
		// picker is expected to be 上海市.
		assertTrue(r.getSharedPreferences("citylist", Context.MODE_PRIVATE).getString("key", "").contains("上海市"));
		pickCity(r, 4);
		assertEquals("上海市", text(r, R.id.et_slect_city));
		CheckBox terms = (CheckBox) r.findViewById(R.id.readCheckBox);
		// Unchecking the terms box disables the register button, and checking it again enables it.
		terms.performClick();
		assertFalse(r.findViewById(R.id.btn_register).isEnabled());
		terms.performClick();
		assertTrue(r.findViewById(R.id.btn_register).isEnabled());
		type(r, R.id.et_account, "13700000003");
		type(r, R.id.et_password, "abcdef");
		tap(r, R.id.btn_register);
		Intent main = shadowOf(r).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
		// The fromRegister extra tells the main window it was reached by registering; the register
		// screen finishes and the new mobile number is the current user.
		assertTrue(main.getBooleanExtra("fromRegister", false));
		assertTrue(r.isFinishing());
		assertEquals("13700000003", MyApplication.getUserInfo().mobile);
		String signin = TestBackend.call(PackagePostData.signin("13700000003", "abcdef"));
		// Signing in with the new account succeeds, and the server has stored a cityId for the
		// picked city.
		assertTrue(signin, signin.contains("\"result\":0") && signin.contains("\"cityId\":\"310100\""));
	}

	@Test
	public void registerChecksInputBeforeSending() throws Exception {
		NewRegisterActivity r = open(NewRegisterActivity.class, null);
		// Each row holds phone, password and the expected string resource name. Checks run in this
		// order, so each row trips only its first failing check: empty phone, a 10-digit phone,
		// empty password, a 5-character password, then valid input without a city.
		String[][] cases = { { "", "", "enter_phone_number" }, { "1370000000", "abcdef", "not_be_null2" },
				{ "13700000003", "", "enter_password" }, { "13700000003", "abcde", "enter_password2" }, { "13700000003", "abcdef", "select_city" } };
		for (String[] c : cases) {
			type(r, R.id.et_account, c[0]);
			type(r, R.id.et_password, c[1]);
			tap(r, R.id.btn_register);
			// getIdentifier turns the resource name into its id at run time.
			assertEquals(r.getString(r.getResources().getIdentifier(c[2], "string", r.getPackageName())), toast());
		}
		assertNull(ShadowDialog.getLatestDialog());
		// No dialog appeared and the server still has no such account, so none of the rejected
		// rows registered it.
		assertTrue(TestBackend.call(PackagePostData.signin("13700000003", "abcdef")).contains("账号不存在"));
		// A taken number: the server's note, no main window.
		pickCity(r, 0);
		// The city is now picked and the valid password from the last row is still typed, so only
		// the taken number is left to fail.
		type(r, R.id.et_account, TestBackend.PHONE);
		tap(r, R.id.btn_register);
		assertEquals("该手机号已注册，请直接登录", toast());
		assertNull(next(r));
	}

	@Test
	public void passwordResetShowsTheServerMessage() throws Exception {
		FindPassActivity f = open(FindPassActivity.class, null);
		type(f, R.id.et_loginName, TestBackend.PHONE);
		type(f, R.id.et_phoneNum, TestBackend.PHONE);
		tap(f, R.id.btn_sendPsw);
		// A reset with matching login name and phone shows the server message in the app's own
		// dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("密码已重置为手机号码后六位，请登录后及时修改", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
		// After the reset, the account signs in with "000001" as its password.
		assertTrue(TestBackend.call(PackagePostData.signin(TestBackend.PHONE, "000001")).contains("\"result\":0"));
	}

	@Test
	public void passwordResetChecksInputBeforeSending() {
		FindPassActivity f = open(FindPassActivity.class, null);
		// Empty name fails first; with a name but no phone the phone check fails and no dialog
		// opens; only full input reaches the server, which rejects the unknown name.
		tap(f, R.id.btn_sendPsw);
		assertEquals(f.getString(R.string.writeUseName), toast());
		type(f, R.id.et_loginName, "nobody");
		tap(f, R.id.btn_sendPsw);
		assertEquals(f.getString(R.string.writeUsePhone), toast());
		assertNull(ShadowDialog.getLatestDialog());
		type(f, R.id.et_phoneNum, TestBackend.PHONE);
		tap(f, R.id.btn_sendPsw);
		assertEquals("账号不存在", toast());
	}

	@Test
	public void helpPagesLoadTheirPages() throws Exception {
		NewRegisterActivity r = open(NewRegisterActivity.class, null);
		tap(r, R.id.linkText);
		// The register screen's terms link starts HelpServiceActivity; its WebView is the first
		// child of weblayout.
		HelpServiceActivity s = open(HelpServiceActivity.class, shadowOf(r).getNextStartedActivity());
		String url = shadowOf((WebView) ((ViewGroup) s.findViewById(R.id.weblayout)).getChildAt(0)).getLastLoadedUrl();
		assertEquals(s.getString(R.string.service_tip), text(s, R.id.title_text));
		// Fetches the loaded URL and checks the page holds the terms text.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("注册即表示您同意本服务条款"));
		}
		// requested_page_key "1" selects the FAQ page and its title.
		s = open(HelpServiceActivity.class, new Intent().putExtra("requested_page_key", "1"));
		assertEquals("http://www.vehicle-service.example/faq.html",
				shadowOf((WebView) ((ViewGroup) s.findViewById(R.id.weblayout)).getChildAt(0)).getLastLoadedUrl());
		assertEquals("常见问题", text(s, R.id.title_text));
		AppHelpActivity a = open(AppHelpActivity.class, null);
		assertEquals("帮助", text(a, R.id.title_text));
		// Without the extra, the help screen loads a bundled asset; opening the asset throws if
		// the file is absent from the assets.
		assertEquals("file:///android_asset/addVehicleDescription.html", shadowOf((WebView) a.findViewById(R.id.help_contents)).getLastLoadedUrl());
		a.getAssets().open("addVehicleDescription.html").close();
		a = open(AppHelpActivity.class, new Intent().putExtra("requested_page_key", "0"));
		// requested_page_key "0" loads a remote page instead.
		assertEquals("http://www.helpdesk.example/faq.html", shadowOf((WebView) a.findViewById(R.id.help_contents)).getLastLoadedUrl());
		// FreeCarDetailsActivity shows its name extra as the title.
		FreeCarDetailsActivity car = open(FreeCarDetailsActivity.class, new Intent().putExtra("name", "凯美瑞 2019款"));
		assertEquals("凯美瑞 2019款", text(car, R.id.title_text));
	}

	@Test
	public void guideShowsTwoPicturesAndATapLeavesIt() throws Exception {
		TestBackend.signIn();
		SharedPreferences p = PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
		// The key joins "1.0.0" with the user id; entering the guide with "guider" resets its
		// value from 3 to 0.
		p.edit().putInt("1.0.0_U1001", 3).commit();
		GuideActivity g = open(GuideActivity.class, new Intent().putExtra("enter", "guider"));
		assertEquals(0, p.getInt("1.0.0_U1001", -1));
		ViewPager pager = (ViewPager) g.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		pager.setCurrentItem(1, false);
		TestBackend.settle();
		// Back on the second page returns false and moves to the first page instead of leaving.
		assertFalse(g.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, pager.getCurrentItem());
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
		// is how the page fragment is found.
		View picture = g.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView().findViewById(R.id.picture);
		assertTrue(picture.getBackground() != null);
		assertFalse(g.isFinishing());
		// In guider mode, tapping a picture finishes the guide.
		picture.performClick();
		assertTrue(g.isFinishing());
		// Entered otherwise, the pictures don't react.
		g = open(GuideActivity.class, new Intent().putExtra("enter", "help"));
		assertFalse(g.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView()
				.findViewById(R.id.picture).hasOnClickListeners());
	}

	@Test
	public void horizontalListsShowTheArraysAndReportTaps() {
		HorizontalListViewDemo d = open(HorizontalListViewDemo.class, null);
		View lists = d.findViewById(R.id.ll_view);
		assertEquals(View.VISIBLE, lists.getVisibility());
		ViewGroup data = (ViewGroup) d.findViewById(R.id.listview), price = (ViewGroup) d.findViewById(R.id.listview2);
		// The first list shows four entries, the last being "全部"; a tap on an entry toasts its
		// text.
		assertEquals(4, data.getChildCount());
		assertEquals("全部", ((TextView) data.getChildAt(3)).getText().toString());
		tapItem(data, 1);
		assertEquals("本周", toast());
		tapItem(price, 2);
		assertEquals("10-20万", toast());
		// The button toggles the lists between GONE and VISIBLE.
		tap(d, R.id.button);
		assertEquals(View.GONE, lists.getVisibility());
		d.findViewById(R.id.button).performClick();
		assertEquals(View.VISIBLE, lists.getVisibility());
		// Showing the lists again runs the activity's popupAnimation instance.
		assertTrue(lists.getAnimation() == d.popupAnimation);
	}

	/** A finger tap on the list's child at index. */
	private static void tapItem(ViewGroup list, int index) {
		View child = list.getChildAt(index);
		// Touches at the child's horizontal centre and y = 5, so the hit lands on that child.
		float x = (child.getLeft() + child.getRight()) / 2f;
		// The down at time 0 and the up at 50 ms make a short tap that the list reports as an item
		// tap.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 5, 0));
	}
}
