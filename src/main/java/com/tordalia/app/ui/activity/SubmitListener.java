package com.tordalia.app.ui.activity;

import android.text.TextUtils;
import android.view.View;

/**
 * Sends the expense record once an amount is given.
 */
class SubmitListener implements View.OnClickListener {
	final AddAccountsActivity activity;

	SubmitListener(final AddAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(activity.priceEdit.getText().toString().trim())) {
			activity.showToast("请输入金额");
		} else {
			activity.submitAccount();
		}
	}
}
