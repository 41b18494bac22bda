/*
 * Confirm dialog for cancelling a reservation. Its 确定 button posts cmsCancel4Activity for the
 * details screen's newsId with the current session id. The reply is read as an ActivityInfoBean
 * under that same thread name.
 */
package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.net.PackagePostData;

/**
 * Asks to confirm, then cancels the reservation; the reply is the updated detail, shown again.
 */
class CancelListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final ActivityInfoDetailsActivity activity;

	CancelListener(final ActivityInfoDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("取消预约").setMessage("确定取消预约吗？")
				.setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The userId sent is the current vehicle's objId, or an empty string when no vehicle is
		// selected.
		String userId = MyApplication.getCurrentVehicle() == null ? "" : MyApplication.getCurrentVehicle().objId;
		// newsId comes from the details screen's extras; getUserInfo() is dereferenced, so a user
		// must be signed in.
		String body = PackagePostData.cmsCancel4Activity(activity.extras.getString("newsId"), MyApplication.getUserInfo().sessionId, userId);
		activity.showProgressHUD("", "cmsCancel4Activity");
		activity.netPost("cmsCancel4Activity", body, ActivityInfoBean.class);
	}
}
