package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ActivityInfoBean;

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
		JsonObject params = new JsonObject();
		params.addProperty("newsId", activity.extras.getString("newsId"));
		params.addProperty("sessionId", MyApplication.getUserInfo().sessionId);
		params.addProperty("userId", MyApplication.getCurrentVehicle() == null ? "" : MyApplication.getCurrentVehicle().objId);
		JsonObject body = new JsonObject();
		body.addProperty("method", "cmsCancel4Activity");
		body.add("params", params);
		activity.showProgressHUD("", "cmsCancel4Activity");
		activity.netPost("cmsCancel4Activity", body.toString(), ActivityInfoBean.class);
	}
}
