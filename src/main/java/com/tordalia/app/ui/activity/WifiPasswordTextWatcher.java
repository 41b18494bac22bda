/*
 * Reruns the same match check after each password edit, so the icon stays right when the password
 * changes after confirm was typed.
 */
package com.tordalia.app.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tordalia.zhongfanbao.R;

class WifiPasswordTextWatcher implements TextWatcher{
	final ChangeWifiActivity activity;
	WifiPasswordTextWatcher(final ChangeWifiActivity activity) {
		this.activity = activity;
    }


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty confirm field hides the icon whatever the password holds, so typing a password
		// alone shows no result.
		if(TextUtils.isEmpty(activity.confirmEdit.getText().toString())){
			activity.resultImage.setVisibility(View.GONE);
    	}else if(activity.confirmEdit.getText().toString().equals(activity.passwordEdit.getText().toString())){
    		activity.resultImage.setVisibility(View.VISIBLE);
    		activity.resultImage.setImageResource(R.drawable.wifi_change_sucess);
    	}else{
    		activity.resultImage.setVisibility(View.VISIBLE);
    		activity.resultImage.setImageResource(R.drawable.wifi_change_failure);
    	}
	}
}
