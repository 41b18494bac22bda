/*
 * Reads the car from MyApplication's "carInfo" param, shows its plate and idName, and binds a
 * device number to it. The bind posts bindDeviceVehicle with the trimmed device number. On success
 * it marks matching cars in the app's car list as bound, saves that list, posts a CarUpdateEvent
 * and closes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.event.CarUpdateEvent;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

import de.greenrobot.event.EventBus;

/**
 * Binds a device number to the car My cars put in MyApplication's param "carInfo".
 */
public class CarSetNoActivity extends BaseActivtiy {
	private VehicleBean.Vehicle vehicle;
	private EditText deviceNoEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_set_no);
		setTitles(R.string.bind_vehicle);
		// The param must be set before this screen opens, since vehicle is dereferenced on the
		// next line.
		vehicle = (VehicleBean.Vehicle) MyApplication.getParam("carInfo");
		((TextView) findViewById(R.id.tv_bind_vehicle)).setText(vehicle.lpno + "  " + vehicle.idName);
		deviceNoEdit = (EditText) findViewById(R.id.et_device_no);
		findViewById(R.id.btn_bind).setOnClickListener(new CarSetNoClickListener(this));
	}

	void submitCarNo() {
		// The text is trimmed, so input of only spaces counts as empty and is rejected.
		String deviceNo = deviceNoEdit.getText().toString().trim();
		if (TextUtils.isEmpty(deviceNo)) {
			showToast("请输入设备号");
		} else {
			showProgressHUD("正在绑定…", "bindDeviceVehicle");
			netPost("bindDeviceVehicle", PackagePostData.bindDeviceVehicle(vehicle.objId, deviceNo), OFBaseBean.class);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("bindDeviceVehicle".equals(netMessage.threadName)) {
			// Every car whose objId matches is set to isBind 1, so duplicates in the list are all
			// updated.
			for (CarInfo car : MyApplication.getInstance().carList) {
				if (car.objId.equals(vehicle.objId)) {
					car.isBind = 1;
				}
			}
			// The list is saved before the event is posted, so the stored list already holds the
			// bound state when the event goes out.
			MyApplication.saveCars();
			EventBus.getDefault().post(new CarUpdateEvent());
			showToast("绑定成功");
			finish();
		}
	}
}
