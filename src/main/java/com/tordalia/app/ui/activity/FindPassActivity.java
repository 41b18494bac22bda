/*
 * Requests a password reset for a login name and phone number, with an optional mail address, and
 * shows the server's reply. A tap on the send button runs validateInput, and only if it passes
 * does sendResetRequest post to the account service under the tag "passReset". uiSuccess matches
 * that tag and shows the reply message in a dialog.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.PassResetBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.oxygen.widget.MessageDialog;
import com.tordalia.zhongfanbao.R;

/***
 * 取回密码
 */
public class FindPassActivity extends BaseActivtiy implements View.OnClickListener {
	private EditText loginNameField;
	private EditText phoneNumField;
	private EditText mailAddressField;
	private LinearLayout phoneLayout;
	private LinearLayout mailLayout;
	private Button sendButton;
	/**
	 * Sent as the reset mode with every request; nothing shown here changes it from 0.
	 */
	private int resetMode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.find_psw);
		setTitles(getString(R.string.forgetPass));

		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		mailLayout = (LinearLayout) findViewById(R.id.ll_mail);
		loginNameField = (EditText) findViewById(R.id.et_loginName);
		phoneNumField = (EditText) findViewById(R.id.et_phoneNum);
		mailAddressField = (EditText) findViewById(R.id.et_mailaddress);
		sendButton = (Button) findViewById(R.id.btn_sendPsw);
		sendButton.setOnClickListener(this);
	}

	/**
	 * 检查是否有正确的输入
	 * 
	 * @return
	 */
	private boolean validateInput() {
		boolean validate = true;
		// Checks the login name first and the phone number only when a name is present, so at most
		// one toast appears; the mail address is never required.
		if (StringUtils.isEmpty(loginNameField.getText().toString().trim())) {
			validate = false;
			showToast(getString(R.string.writeUseName));
		} else if (StringUtils.isEmpty(phoneNumField.getText().toString().trim())) {
			validate = false;
			showToast(getString(R.string.writeUsePhone));
		}
		return validate;
	}

	public void sendResetRequest(String loginName, String phoneNum, String mailAddress) {
		// Labels the progress indicator with the same "passReset" tag that the post below uses.
		showProgressHUD(getString(R.string.passDoing), "passReset");
		String postData = PackagePostData.userPasswordReset(loginName,resetMode, phoneNum, mailAddress);
		netPost("passReset", MyApplication.accountServiceUrl, postData, PassResetBean.class);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(sendButton)) {
			if (validateInput()) {
				sendResetRequest(loginNameField.getText().toString().trim(), phoneNumField.getText().toString().trim(), mailAddressField.getText().toString().trim());
			}
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Calls the base handler first, then reacts only to the reset request's tag, leaving
		// replies to other requests to the base class.
		super.uiSuccess(netMessage);
		if ("passReset".equals(netMessage.threadName)) {
			PassResetBean responseBean = (PassResetBean) netMessage.responsebean;
			MessageDialog dialog = new MessageDialog(this);
			dialog.setTitleRes(R.string.remind);
			dialog.setMessageText(responseBean.detail.msg);
			dialog.show();
		}
	}
}
