/*
 * Runs the registration screen: it checks the phone number, password and chosen city, posts a
 * register request, and after that succeeds it signs in with the same credentials, enables push,
 * starts an account session and opens the main tab. City and province ids come from a city tree
 * cached in the "citylist" preferences. When that cache is present, the located city name is
 * matched against it; when it is empty, a city-list request is started instead. Network replies
 * are routed by thread name ("register", "signin", "syncPushId") through uiSuccess and uiError, so
 * sign-in only starts after register has returned successfully. The phoneNumber and passwordStr
 * fields are written in the register branch and read in the signin branch.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tordalia.app.AppManager;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.RegisterBean;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.event.LoginStateEvent;
import com.tordalia.app.event.SyncPushEvent;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.login.AccountSession;
import com.tordalia.app.login.LoginCredentials;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CitySelectDialog;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.client.data.UserDataStore;
import com.tordalia.zhongfanbao.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册Activity
 */
public class NewRegisterActivity extends BaseActivtiy implements View.OnClickListener {
	public static String loginActivityName = "LoginActivity";
	EditText cityEdit;
	private CheckBox readCheckBox;
	private boolean passwordIsVisibility = false;
	/**
	 * Preferences file "citylist"; the city tree JSON is cached in it under the key "key".
	 */
	SharedPreferences settings;
	String phoneNumber;
	String passwordStr;
	/**
	 * cityId and provinceId stay null until a city is picked; submitRegister refuses to post while
	 * cityId is empty.
	 */
	String cityId;
	String provinceId;
	CitySelectDialog cityDialog;//新建城市选择Dialog
	private TextView linkText;
	/**
	 * Raw cached city tree; selectCity parses this field, so it must be loaded before selectCity
	 * runs.
	 */
	String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register);
		setTitles(R.string.register_title);
		mActionBar.hideLeftButton();
		settings = getSharedPreferences("citylist", Context.MODE_PRIVATE);
		initViews();
		loadCityList();

	}

	/**
	 * Reads the cache first; an empty string means no cache, so the tree is requested for the
	 * current longitude and latitude and the reply goes to CityListCallback. Otherwise the located
	 * city name is matched immediately.
	 */
	private void loadCityList() {
		json = settings.getString("key", "");
		if (TextUtils.isEmpty(json)) {
			// The worker thread is placed in a ThreadGroup named after this class and is tagged
			// "cityList".
			ThreadGroup threadGroup = new ThreadGroup(getClass().getName());
			OFNetWorkThread thread = new OFNetWorkThread(threadGroup, "cityList", new CityListCallback(this));
			String pkgData = PackagePostData.cityTreeByCurrentCity(String.valueOf(LocationHolder.getInstance().getLongitude()),
					String.valueOf(LocationHolder.getInstance().getLatitude()), "");
			thread.post(MyApplication.serverUrl, null, pkgData, null);
		} else {
			selectCity(LocationHolder.getInstance().getCityName());
		}
	}

	EditText account;
	EditText password;
	Button btn_hide_passworld;
	Button btn_register;

	private void initViews() {
		account = (EditText) findViewById(R.id.et_account);
		password = (EditText) findViewById(R.id.et_password);
		// The field starts masked, which matches the initial passwordIsVisibility of false that
		// the eye button toggles.
		password.setTransformationMethod(new PasswordTransformationMethod());
		password.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		cityEdit = (EditText) findViewById(R.id.et_slect_city);
		// Not focusable, so a tap reaches onClick and opens the city dialog instead of the
		// keyboard.
		cityEdit.setFocusable(false);
		cityEdit.setOnClickListener(this);
		btn_hide_passworld = (Button) findViewById(R.id.btn_hide);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_hide_passworld.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		readCheckBox = (CheckBox) findViewById(R.id.readCheckBox);
		linkText = (TextView) findViewById(R.id.linkText);
		linkText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		linkText.setOnClickListener(this);
		readCheckBox.setOnCheckedChangeListener(new ReadCheckListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_slect_city:
			// The dialog and its listener are created on first tap and reused on later taps.
			if (cityDialog == null) {
				cityDialog = new CitySelectDialog(NewRegisterActivity.this, "");
				cityDialog.setOnCitySelectListener(new CitySelectCallback(this));
			}
			cityDialog.show();
			break;
		case R.id.linkText:
			startActivity(new Intent(this, HelpServiceActivity.class));
			break;
		case R.id.btn_hide:
			if (passwordIsVisibility) {
				password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				// Moves the caret to the end of the text after the transformation method is
				// swapped.
				password.setSelection(password.getText().toString().length());
				btn_hide_passworld.setBackgroundResource(R.drawable.eye_on);
				passwordIsVisibility = false;
			} else {
				password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				password.setSelection(password.getText().toString().length());
				// 用户按下PasswordHide图片时显示密码
				btn_hide_passworld.setBackgroundResource(R.drawable.eye_off);
				passwordIsVisibility = true;
			}
			break;
		case R.id.btn_register:
			hideKeyboard();
			submitRegister();
			break;
		}
	}

	/**
	 * 提交注册
	 */
	public void submitRegister() {
		// The checks run in order, and the first one that fails shows a toast and stops: empty
		// phone, exactly 11 digits, empty password, trimmed length 6 to 20, city selected. For
		// example "1380013800" has 10 digits and fails the regex.
		String account_number = account.getText().toString().trim();
		String password_number = password.getText().toString().trim();
		// 验证电话号码是否合法
		if (StringUtils.isEmpty(account_number)) {
			Toast.makeText(NewRegisterActivity.this, getString(R.string.enter_phone_number), Toast.LENGTH_SHORT).show();
		} else if (!Pattern.compile("^[0-9]{11}$").matcher(account_number).matches()) {
			Toast.makeText(NewRegisterActivity.this, getString(R.string.not_be_null2), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password_number)) {
			Toast.makeText(NewRegisterActivity.this, getString(R.string.enter_password), Toast.LENGTH_SHORT).show();
		} else if (!((password_number.length() >= 6) && (password_number.length() <= 20))) {
			Toast.makeText(NewRegisterActivity.this, getString(R.string.enter_password2), Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(cityId)) {
			Toast.makeText(NewRegisterActivity.this, getString(R.string.select_city), Toast.LENGTH_SHORT).show();

		} else {
			showProgressHUD("", "register");
			// The phone number is passed both as the account and as the third argument; the
			// progress HUD is tagged "register".
			String body = PackagePostData.register(account_number, password_number, account_number, cityId, provinceId, "");
			netPost("register", body, RegisterBean.class);
		}
	}

	/**
	 * Walks detail.letterList[].cityList[] and compares each cityName with currentCity. Every
	 * match overwrites cityId and provinceId and fills the city field, so the last match wins.
	 * With no match the fields are left unchanged. A JSONException is printed and otherwise
	 * ignored.
	 */
	public void selectCity(String currentCity) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.has("detail")) {
				JSONObject detailObject = jsonObject.getJSONObject("detail");
				if (detailObject.has("letterList")) {
					JSONArray letterArray = detailObject.getJSONArray("letterList");
					for (int i = 0; i < letterArray.length(); i++) {
						JSONObject letterListObject = (JSONObject) letterArray.get(i);
						if (letterListObject.has("cityList")) {
							JSONArray cityListArray = letterListObject.getJSONArray("cityList");
							for (int j = 0; j < cityListArray.length(); j++) {
								JSONObject letterCity = (JSONObject) cityListArray.get(j);
								if (letterCity.has("cityName")) {
									String cityName = letterCity.getString("cityName");
									if (cityName.equals(currentCity)) {
										cityId = letterCity.getString("cityId");
										provinceId = letterCity.getString("provinceId");
										cityEdit.setText(currentCity);
									}
								}
							}

						}

					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard() {
		// A NullPointerException, such as when no view has focus, is swallowed, so the keyboard
		// simply stays as it is.
		InputMethodManager imm;
		try {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
		} catch (NullPointerException e) {
		}
	}

	/**
	 * Sends the logged-in user's id together with the push id; the reply comes back as
	 * "syncPushId" and makes uiSuccess post a SyncPushEvent.
	 */
	public void uploadPushId(String pushId) {
		String body = PackagePostData.syncPushId(MyApplication.getUserInfo().userId, pushId, 0);
		netPost("", "syncPushId", MyApplication.serverUrl, body, null, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("register".equals(msg.threadName)) {
			// The credentials are read again from the input fields and kept in fields, because the
			// "signin" branch needs them after the asynchronous sign-in returns.
			phoneNumber = account.getText().toString().trim();
			passwordStr = password.getText().toString().trim();
			doSignin(phoneNumber, passwordStr);
		} else if ("signin".equals(msg.threadName)) {
			SigninBean result = (SigninBean) msg.responsebean;
			LoginActivity.handleSigninResult(result, NewRegisterActivity.this, phoneNumber, passwordStr);
			PushAgent mPushAgent = PushAgent.getInstance(this);
			String pushId = UmengRegistrar.getRegistrationId(this);
			// When a registration id already exists, push is enabled and the id is uploaded at
			// once; otherwise push is enabled with PushEnableCallback.
			if (!TextUtils.isEmpty(pushId)) {
				mPushAgent.enable();
				uploadPushId(pushId);
			} else {
				mPushAgent.enable(new PushEnableCallback(NewRegisterActivity.this));
			}
			LoginCredentials credentials = new LoginCredentials(phoneNumber, passwordStr);
			AccountSession session = new AccountSession();
			session.setContext(this);
			session.setCredentials(credentials);
			session.login();
			UserDataStore.saveAccount(getBaseContext(), phoneNumber);
			openMainTab();
		} else if ("syncPushId".equals(msg.threadName)) {
			EventBus.getDefault().post(new SyncPushEvent());

		}
	}

	/**
	 * Posts a LoginStateEvent, finishes every activity tracked by AppManager, then starts
	 * MainTabActivity with CLEAR_TOP and "fromRegister" set to true.
	 */
	public void openMainTab() {
		EventBus.getDefault().post(new LoginStateEvent());
		AppManager.getInstance().finishAllActivities();
		Intent intent = new Intent(NewRegisterActivity.this, MainTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("fromRegister", true);
		startActivity(intent);
	}

	/**
	 * The HUD shows the registration-success text while the sign-in request, tagged "signin", is
	 * in flight.
	 */
	private void doSignin(String account, String password) {
		showProgressHUD(R.string.register_sucess2, "signin");
		String body = PackagePostData.signin(account, password);
		netPost("signin", body, SigninBean.class);
	}

	@Override
	public void uiError(OFNetMessage msg) {
		if ("register".equals(msg.threadName)) {
			Toast.makeText(NewRegisterActivity.this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		} else if ("signin".equals(msg.threadName)) {
			Toast.makeText(NewRegisterActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
	}

}
