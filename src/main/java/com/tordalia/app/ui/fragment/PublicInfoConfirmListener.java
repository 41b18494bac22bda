package com.tordalia.app.ui.fragment;

import android.view.View;

/**
 * Confirm button of the share dialog: shares the car with the picked service type and the typed
 * public info (5 to 20 characters).
 */
class PublicInfoConfirmListener implements View.OnClickListener {
	final MyCarMapFragment fragment;

	PublicInfoConfirmListener(final MyCarMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String publicInfo = fragment.publicInfoEdit.getText().trim();
		if (fragment.serviceType == null) {
			fragment.showToast("请选择服务类型");
		} else if (publicInfo.length() < 5 || publicInfo.length() > 20) {
			fragment.showToast("共享信息须为5~20个字");
		} else {
			fragment.publicInfoDialog.dismiss();
			fragment.updatePublicState(true, publicInfo, fragment.serviceType.serviceTypeName);
		}
	}
}
