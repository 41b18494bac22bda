/*
 * Brand-news variant of ActivityInfoActivity that reports menu id "1" and shows a city picker.
 * onCreate loads the list for the current vehicle's authId, falling back to the user's
 * defaultAuthId when there is no vehicle or the authId is empty.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.dialog.CityPickerDialog;
import com.tordalia.zhongfanbao.R;

public class BrandsNewsAcitvity extends ActivityInfoActivity
{
	CityPickerDialog cityPicker;
	
	@Override
	public String getMenuId()
	{
		return "1";
	}
	
	@Override
	public void showCityPicker()
	{
		// The picker and its listener are created on first use and reused after that.
		if (cityPicker == null)
		{
			cityPicker = new CityPickerDialog(this);
			cityPicker.setOnCityPickListener(new CityPickListener(this));
		}
		cityPicker.show();
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitles(R.string.brandsnews_title);
		filterText.setText(R.string.title_all);
		changeText.setText(getString(R.string.change_brandsnews));
		String authId = "";
		if (MyApplication.getCurrentVehicle() != null)
		{
			authId = MyApplication.getCurrentVehicle().authId;
		}
		else {
			authId = MyApplication.getUserInfo().defaultAuthId;
		}
		if ("".equals(authId))
		{
			authId = MyApplication.getUserInfo().defaultAuthId;
		}
		loadInfoList(authId,"");
	}
}
