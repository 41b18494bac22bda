/*
 * Records an expense entry. onCreate builds a grid of account types from three parallel resource
 * arrays, preselects one type, sets today's date and starts a location client. The first update
 * carrying extras fills the address and coordinates and stops further updates. The address can
 * instead be picked in an activity returning request code 101. submitAccount posts everything
 * under "addVehicleBusinessHis", and any success toasts, returns RESULT_OK with the date as extra
 * "date", and finishes.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.AccountTypeAdapter;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckableView;
import com.tordalia.app.utils.TimeUtils;
import com.tordalia.oxygen.dialog.MonthPickerDialog;
import com.tordalia.zhongfanbao.R;

import java.util.Date;

@SuppressLint("NewApi")
public class AddAccountsActivity extends BaseActivtiy implements
		AdapterView.OnItemClickListener, AMapLocationListener {
	EditText priceEdit;
	private EditText remarkEdit;
	public TypedArray accountDrawables;
	public String[] accountNames, accountIds;
	private GridView typeGrid;
	public AccountTypeAdapter typeAdapter;
	private double latitude;
	private double longitude;
	TextView addressView, timeView;
	ImageButton deleteButton;
	String businessType = "";
	String currentDate = "";
	MonthPickerDialog datePickerDialog;

	/**
	 * Coordinates and address are sent only when hasLocation is true, otherwise as empty strings.
	 * vehicleId is empty without a current vehicle, and no reply bean class is passed.
	 */
	final void submitAccount() {
		String vehicleId = "";
		if (MyApplication.getCurrentVehicle() != null) {
			vehicleId = MyApplication.getCurrentVehicle().objId;
		}
		String postData = PackagePostData.addVehicleBusinessHis(
				hasLocation ? String.valueOf(longitude) : "", hasLocation ? String.valueOf(latitude) : "", this.remarkEdit.getText()
						.toString(), "", currentDate, vehicleId,
						businessType,
				this.priceEdit.getText().toString(), "", "", hasLocation?this.addressView.getText().toString():"");
		showProgressHUD("", "addVehicleBusinessHis");
		netPost("addVehicleBusinessHis", postData, null);
	}

	public AMapLocationClient locationClient = null;

	/**
	 * Updates are requested every 10000 ms. onLocationChanged stops the client after the first
	 * usable fix, and onDestroy releases it.
	 */
	private void startLocation() {
		//初始化定位
		locationClient = new AMapLocationClient(getApplicationContext());
		//设置定位回调监听
		locationClient.setLocationListener(this);
		//初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(10000);
		//设置定位参数
		locationClient.setLocationOption(mLocationOption);
		//启动定位
		locationClient.startLocation();
	}
    
    public void stopLocation(){
    	//删除定位请求
    	if(null != locationClient){
    		locationClient.stopLocation();
    	}
    }
    
	/**
	 * submitAccount reads this flag to decide whether the location fields are sent. A picked
	 * address sets it to true.
	 */
	boolean hasLocation = true;

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Only request 101 with RESULT_OK is taken. Missing coordinate extras default to 0, and
		// super is called for every result.
		if (requestCode == 101&&Activity.RESULT_OK==resultCode)
    	{
			String address = data.getStringExtra("CHOISE_ADR");
			latitude = data.getDoubleExtra("CHOISE_LAT", 0);
			longitude = data.getDoubleExtra("CHOISE_LON", 0);
			hasLocation = true;
			addressView.setText(address);
		}
		super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_accounts);
		setTitles(R.string.add_account);
		setRightBtn(R.string.commit, new SubmitListener(this));
		// currentDate in "yyyy-MM-dd" form is what is posted and returned. The label shows a
		// separate "MM月dd日" rendering of now.
		currentDate = TimeUtils.formatNow("yyyy-MM-dd");
		
		addressView = (TextView) findViewById(R.id.tv_address);

		timeView = (TextView) findViewById(R.id.tv_selectTime);
		timeView.setText(TimeUtils.format(new Date(), "MM月dd日"));
		addressView.setOnClickListener(new AddressClickListener(this));
		deleteButton = (ImageButton) findViewById(R.id.ib_delete);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
		timeView.setOnClickListener(new TimeClickListener(this));

		priceEdit = (EditText) findViewById(R.id.et_price);
		remarkEdit = (EditText) findViewById(R.id.et_bz);

		// All three arrays are indexed by the same grid position, so they must keep the same
		// length and order. onItemClick turns a position into an id through accountIds.
		accountDrawables = getResources().obtainTypedArray(
				R.array.account_drawable);
		accountNames = getResources().getStringArray(R.array.accountName);
		accountIds = getResources().getStringArray(R.array.accountId);

		typeGrid = (GridView) findViewById(R.id.gv_type);
		typeAdapter = new AccountTypeAdapter(this, accountDrawables,
				accountNames, accountIds);
		typeGrid.setAdapter(typeAdapter);
		// businessType is set directly to "16" rather than read from accountIds[11], so the two
		// must be kept consistent when the arrays change.
		typeGrid.setItemChecked(11, true);
		businessType = "16";
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			typeGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		}
		typeGrid.setOnItemClickListener(this);
		startLocation();
	}
	
	@Override
    public void onDestroy()
    {
		if (null != locationClient) {
			locationClient.onDestroy();
		}
	    super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a checked cell updates businessType. Unchecking a cell leaves the previous type in
		// place.
		if (((CheckableView) view).isChecked()) {
			businessType = accountIds[position];
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location)
	{
		// Updates without an extras bundle are ignored and locating continues. The address text
		// comes from the "desc" extra.
		if (location!=null) {
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				addressView.setText(locBundle.getString("desc"));
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				stopLocation();
			}
		}
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// The toast is shown only for "addVehicleBusinessHis", but every success message returns
		// RESULT_OK and finishes.
		super.uiSuccess(netMessage);
		if ("addVehicleBusinessHis".equals(netMessage.threadName))
		{
			Toast.makeText(AddAccountsActivity.this, R.string.savesucess, Toast.LENGTH_SHORT).show();
		}
		
		Intent it = new Intent();
		it.putExtra("date", currentDate);
		setResult(Activity.RESULT_OK,it);
		finish();
	}
}
