/*
 * Collects a new Wi-Fi name, a password and its confirmation. Text watchers are attached to the
 * password and confirm fields, and the right-hand commit button submits the form. changeWifi posts
 * changeVehicleWifi; on success the screen shows a toast and closes. The two static validators
 * define the accepted name and password formats.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

/**
 * Changes the Wi-Fi name and password of the vehicle given in the extra "vehicleId".
 */
public class ChangeWifiActivity extends BaseActivtiy {
	EditText wifiNameEdit;
	EditText passwordEdit;
	EditText confirmEdit;
	ImageView resultImage;
	/**
	 * Holds the intent's vehicleId extra; it is null when the extra is absent.
	 */
	String wifiId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_wifi);
		setTitles("修改WIFI");
		setRightBtn(R.string.commit, new WifiChangeClickListener(this));
		wifiId = getIntent().getStringExtra("vehicleId");
		wifiNameEdit = (EditText) findViewById(R.id.et_wifi_name);
		passwordEdit = (EditText) findViewById(R.id.et_wifi_password);
		confirmEdit = (EditText) findViewById(R.id.et_wifi_confirm);
		resultImage = (ImageView) findViewById(R.id.iv_wifi_result);
		passwordEdit.addTextChangedListener(new WifiPasswordTextWatcher(this));
		confirmEdit.addTextChangedListener(new WifiConfirmTextWatcher(this));
	}

	/** 1 to 12 Chinese characters, letters or digits. */
	static boolean isValidWifiName(String name) {
		// matches requires the whole string to fit, so 13 characters, a space or punctuation fail;
		// "Home5G" passes.
		return name.matches("[\\u4e00-\\u9fa5A-Za-z0-9]{1,12}");
	}

	/** 8 to 16 letters or digits. */
	static boolean isValidPassword(String password) {
		// "abc12345" (8 characters) passes, while "abc1234" (7 characters) or any string with a
		// symbol fails.
		return password.matches("[A-Za-z0-9]{8,16}");
	}

	void changeWifi(String vehicleId, String wifiName, String password) {
		showProgressHUD("正在修改…", "changeVehicleWifi");
		netPost("changeVehicleWifi", PackagePostData.changeVehicleWifi(vehicleId, wifiName, password), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Only the changeVehicleWifi reply closes the screen.
		if ("changeVehicleWifi".equals(netMessage.threadName)) {
			showToast("WIFI修改成功");
			finish();
		}
	}
}
