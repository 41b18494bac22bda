/*
 * Updates the match icon after each edit of the confirm field: hidden while confirm is empty,
 * success image when it equals the password, failure image otherwise.
 */
package com.tordalia.app.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tordalia.zhongfanbao.R;

class WifiConfirmTextWatcher implements TextWatcher{
	final ChangeWifiActivity activity;
	WifiConfirmTextWatcher(final ChangeWifiActivity activity) {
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
		// Both fields are read from the activity rather than from s, so the outcome is the same
		// whichever field the watcher is attached to.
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
