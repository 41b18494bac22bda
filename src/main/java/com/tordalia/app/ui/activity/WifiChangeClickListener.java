/*
 * Checks the Wi-Fi form and, once it passes, asks the activity to change the network name and
 * password.
 */
package com.tordalia.app.ui.activity;

import android.text.TextUtils;
import android.view.View;

class WifiChangeClickListener implements View.OnClickListener{
	final ChangeWifiActivity activity;
	WifiChangeClickListener(final ChangeWifiActivity activity) {
		this.activity = activity;
    }

	@Override
    public void onClick(View v) {
	    // Checks run in order: name present, confirm equal to password, name valid, then password
	    // valid; the first failure shows its toast and stops.
	    if(TextUtils.isEmpty(activity.wifiNameEdit.getText().toString())){
	    	activity.showToast("请输入WIFI名称");
	    }else if(!activity.confirmEdit.getText().toString().equals(activity.passwordEdit.getText().toString())){
	    	activity.showToast("您输入的二次密码不一样！");
	    }else if(ChangeWifiActivity.isValidWifiName(activity.wifiNameEdit.getText().toString())){
	    	// An empty password skips the format check and is submitted as is.
	    	if(!ChangeWifiActivity.isValidPassword(activity.passwordEdit.getText().toString())&&!"".equals(activity.passwordEdit.getText().toString())){
	    		activity.showToast("密码只能为英文和数字8~16位！");
	    	}else{
	    		activity.changeWifi(activity.wifiId, activity.wifiNameEdit.getText().toString(), activity.passwordEdit.getText().toString());
	    	}
	    }else{
	    	activity.showToast("WIFI名称不得超过12个汉字、英文字母或者数字的组合。");
	    }
    }
}
