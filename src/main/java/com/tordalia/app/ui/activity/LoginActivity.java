/*
 * Sign-in screen that opens registration or password recovery, or checks the phone and password
 * fields and sends a signin request. On success it stores the user through handleSigninResult,
 * posts a LoginStateEvent on the default EventBus, opens MainTabActivity and closes itself. The
 * phone field starts with the "account" value from preferences.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.event.LoginStateEvent;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.client.data.UserDataStore;
import com.tordalia.zhongfanbao.R;

import de.greenrobot.event.EventBus;

/**
 * 登录
 */
public class LoginActivity extends BaseActivtiy implements View.OnClickListener {
	private EditText phoneEdit, passwordEdit;
	/**
	 * Copied from the fields when signin is sent, so the success handler uses the values that were
	 * submitted.
	 */
	private String phone, password;

	/**
	 * Makes the signed-in user and his cars current (kept in preferences by MyApplication) and keeps
	 * the account. Opening the main window is left to the caller.
	 */
	static void handleSigninResult(SigninBean result, Activity activity, String phone, String password) {
		MyApplication.setUserInfo(result.detail);
		UserDataStore.saveAccount(activity, phone);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setTitles("登录");
		phoneEdit = (EditText) findViewById(R.id.et_login_phone);
		// Falls back to an empty field when no account is stored.
		phoneEdit.setText(PreferencesHelper.getPreferences(this).getString("account", ""));
		passwordEdit = (EditText) findViewById(R.id.et_login_password);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_find_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_register) {
			startActivity(new Intent(this, NewRegisterActivity.class));
		} else if (v.getId() == R.id.tv_find_password) {
			startActivity(new Intent(this, FindPassActivity.class));
		} else {
			// Trimmed, so input of only spaces counts as empty and shows the prompt.
			phone = phoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			// The phone is checked first, so with both fields empty only the phone prompt shows.
			if (TextUtils.isEmpty(phone)) {
				showToast(getString(R.string.enter_phone_number));
			} else if (TextUtils.isEmpty(password)) {
				showToast(getString(R.string.enter_password));
			} else {
				// The progress HUD goes up before the request so that the user cannot tap login
				// again unseen.
				showProgressHUD("正在登录…", "signin");
				netPost("signin", PackagePostData.signin(phone, password), SigninBean.class);
			}
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// signin is the only request this screen sends, so the thread name is not checked.
		handleSigninResult((SigninBean) msg.responsebean, this, phone, password);
		EventBus.getDefault().post(new LoginStateEvent());
		startActivity(new Intent(this, MainTabActivity.class));
		// Finished so that going back from the main window does not return to the login screen.
		finish();
	}
}
