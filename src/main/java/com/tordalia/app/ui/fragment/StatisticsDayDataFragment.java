/*
 * Shows one day's driving figures for the current vehicle: fuel results (mileage, fuel used, cost,
 * average consumption, average speed, duration) and counts of four harsh-driving events.
 * onCreateView binds the views, and onActivityCreated depends on them: it wires the previous-day,
 * next-day and date-picker controls, then loads today. The controls share a Calendar and the
 * formatted currentDate, so each step moves from the last shown day. Every load posts two
 * requests, tagged "vehicleFuelAna4day" and "vehicleBehaviorDetail". uiSuccess and uiError route
 * the replies back by that tag.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.bean.VehicleFuelAna4dayBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.ChartCircleProgress;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.app.utils.TimeUtils;
import com.tordalia.oxygen.dialog.MonthPickerDialog;
import com.tordalia.zhongfanbao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class StatisticsDayDataFragment extends BaseFragment
{
	
	private LinearLayout previousDayLayout;
	TextView dateText;
	private LinearLayout nextDayLayout;
	/**
	 * Shown day as "yyyy-MM-dd", kept in step with calendar. Being static, it is one value shared
	 * by every instance of this class.
	 */
	static String currentDate;
	SimpleDateFormat dateFormat;
	MonthPickerDialog datePickerDialog;
	/**
	 * Vehicle id from the last load. When no current vehicle is set, the previous id is kept and
	 * used again.
	 */
	private String vehicleObjId;
	
	private ChartCircleProgress circleProgress;
	
	private TextView mileageText;
	private TextView fuelUsageText;
	private TextView fuelCostText;
	private TextView averageFuelText;
	private TextView averageSpeedText;
	private TextView durationText;
	
	private TextView referenceText;
	
	private TextView mileageLabel;
	Calendar calendar;
	/**
	 * 急加速
	 */
	private TextView accelerationText;
	/**
	 * 急减速
	 */
	private TextView decelerationText;
	/**
	 * 急刹车
	 */
	private TextView brakesText;
	/**
	 * 急转弯
	 */
	private TextView turningText;
	
	public static StatisticsDayDataFragment newInstance()
	{
		return new StatisticsDayDataFragment();
	}
	
	/**
	 * Refreshes the vehicle id, and only when one is known shows the progress HUD and posts the
	 * fuel request. With no id at all nothing is posted and the fields keep their old text.
	 */
	final void loadFuelAnalysis(String startTime, String endTime)
	{
		if (MyApplication.getCurrentVehicle() != null)
			vehicleObjId = MyApplication.getCurrentVehicle().objId;
		if (!TextUtils.isEmpty(vehicleObjId))
		{
			showProgressHUD("", "vehicleFuelAna4day");
			netPost("vehicleFuelAna4day", PackagePostData.vehicleFuelAna4day(startTime, endTime, vehicleObjId), VehicleFuelAna4dayBean.class);
		}
		
	}
	
	/**
	 * Loads the whole of currentDate, from "yyyy-MM-dd 00:00:00" to "yyyy-MM-dd 23:59:59", with
	 * both requests. The step listeners repeat these same three steps inline.
	 */
	private void loadDayData()
	{
		dateText.setText(currentDate);
		loadFuelAnalysis(currentDate + " 00:00:00", currentDate + " 23:59:59");
		loadBehaviorDetail(currentDate + " 00:00:00", currentDate + " 23:59:59");
	}
	
	/**
	 * Uses the same vehicle-id rule as loadFuelAnalysis. The HUD is shown once an id is known, but
	 * the post also needs both bounds to be non-empty.
	 */
	public void loadBehaviorDetail(String startTime, String endTime)
	{
		if (MyApplication.getCurrentVehicle() != null)
			vehicleObjId = MyApplication.getCurrentVehicle().objId;
		if (!TextUtils.isEmpty(vehicleObjId))
		{
			showProgressHUD("", "vehicleBehaviorDetail");
			if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals(""))
				netPost("vehicleBehaviorDetail", PackagePostData.vehicleBehaviorDetail(vehicleObjId, startTime, endTime), VehicleBehaviorDetailBean.class);
		}
	}
	
	/*
	 * 初始化监听
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The pattern matches currentDate, so dates produced by stepping have the same shape as
		// the first one.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = TimeUtils.formatNow("yyyy-MM-dd");
		datePickerDialog = new MonthPickerDialog(this.getActivity(), 0);
		// Starts at now, the same day as currentDate, so the first step moves from today.
		calendar = Calendar.getInstance();
		previousDayLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Calendar.add carries across month and year ends, e.g. stepping back from the 1st
				// of March gives the last day of February.
				calendar.add(Calendar.DATE, -1);
				currentDate = dateFormat.format(calendar.getTime());
				dateText.setText(currentDate);
				loadFuelAnalysis(currentDate + " 00:00:00", currentDate + " 23:59:59");
				loadBehaviorDetail(currentDate + " 00:00:00", currentDate + " 23:59:59");
			}
		});
		
		dateText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// calendar.get(Calendar.MONTH) is zero-based, so the picker opens on the shown day
				// with its zero-based month.
				datePickerDialog.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), null);
				datePickerDialog.setTitle("");
				datePickerDialog.show();
			}
		});
		// The picked day becomes the shown one and loads, as a step does.
		datePickerDialog.setOnDatePickedListener(new MonthPickerDialog.OnDatePickedListener()
		{
			@Override
			public void onDatePicked(int year, int month, int day)
			{
				// Takes the picked month as 1-based and converts it to Calendar's zero-based
				// month, e.g. month 3 becomes Calendar index 2 (March).
				calendar.set(year, month - 1, day);
				currentDate = dateFormat.format(calendar.getTime());
				loadDayData();
			}
		});
		
		nextDayLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same as the previous-day step but with +1; nothing here stops stepping past
				// today.
				calendar.add(Calendar.DATE, 1);
				currentDate = dateFormat.format(calendar.getTime());
				dateText.setText(currentDate);
				loadFuelAnalysis(currentDate + " 00:00:00", currentDate + " 23:59:59");
				loadBehaviorDetail(currentDate + " 00:00:00", currentDate + " 23:59:59");
			}
		});
		
		// First load, for today, made after all listeners are set.
		loadDayData();
	}
	
	/*
	 * 初始化布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout's stepping controls keep the ids preMonth and nextMonth, but here they move
		// by a day. The mileage and reference labels are switched to their "today" strings.
		View view = inflater.inflate(R.layout.statistics_data_info, container, false);
		
		mileageLabel = (TextView) view.findViewById(R.id.tv_mileage);
		mileageLabel.setText(R.string.today_mileage);
		
		circleProgress = (ChartCircleProgress) view.findViewById(R.id.circle_progressview);
		circleProgress.setMax(100);
		
		referenceText = (TextView) view.findViewById(R.id.tv_reference);
		referenceText.setText(R.string.today_reference);
		previousDayLayout = (LinearLayout) view.findViewById(R.id.preMonth);
		dateText = (TextView) view.findViewById(R.id.date);
		nextDayLayout = (LinearLayout) view.findViewById(R.id.nextMonth);
		
		mileageText = (TextView) view.findViewById(R.id.tv_drlc);
		fuelUsageText = (TextView) view.findViewById(R.id.tv_yhl);
		fuelCostText = (TextView) view.findViewById(R.id.tv_ckyf);
		averageFuelText = (TextView) view.findViewById(R.id.tv_pjhyl);
		averageSpeedText = (TextView) view.findViewById(R.id.tv_pjcs);
		durationText = (TextView) view.findViewById(R.id.tv_xssj);
		
		accelerationText = (TextView) view.findViewById(R.id.accelerationText);
		decelerationText = (TextView) view.findViewById(R.id.decelerationText);
		brakesText = (TextView) view.findViewById(R.id.brakesText);
		turningText = (TextView) view.findViewById(R.id.turningText);
		return view;
	}
	
	@Override
	public void uiError(OFNetMessage netMessage)
	{
		// Only a failed fuel request resets its fields to "--". A failed behaviour request leaves
		// the last counts showing.
		if ("vehicleFuelAna4day".equals(netMessage.threadName))
		{
			mileageText.setText("--");
			fuelUsageText.setText("--");
			fuelCostText.setText("--");
			averageFuelText.setText("--");
			averageSpeedText.setText("--");
			durationText.setText("--");
			mileageText.setText("--");
		}
	}
	
	@Override
	public void uiSuccess(OFNetMessage netMessage)
	{
		if ("vehicleFuelAna4day".equals(netMessage.threadName))
		{
			VehicleFuelAna4dayBean bean = (VehicleFuelAna4dayBean) netMessage.responsebean;
			
			// Font size steps down as the mileage string gets longer (up to 2, 3 to 4, 5, more
			// than 5 characters) so it fits the view. Past 6 characters only the first 6 are shown
			// here. A missing value takes the first size and shows "--" below.
			if (StringUtils.isEmpty(bean.detail.totalMileAge) || bean.detail.totalMileAge.length() <= 2)
			{
				mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_score_dimen));
				mileageText.setText(bean.detail.totalMileAge);
			}
			else if (bean.detail.totalMileAge.length() >= 3 && bean.detail.totalMileAge.length() <= 4)
			{
				mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
				mileageText.setText(bean.detail.totalMileAge);
			}
			else if (bean.detail.totalMileAge.length() == 5)
			{
				mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
				mileageText.setText(bean.detail.totalMileAge);
			}
			else if (bean.detail.totalMileAge.length() > 5)
			{
				mileageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_three));
				if (bean.detail.totalMileAge.length() == 6)
				{
					mileageText.setText(bean.detail.totalMileAge);
				}
				else if (bean.detail.totalMileAge.length() > 6)
				{
					mileageText.setText(bean.detail.totalMileAge.subSequence(0, 6));
				}
			}
			
			// These five values are shown as received, with no placeholder for empty ones.
			fuelUsageText.setText(bean.detail.totalFuelAge);
			fuelCostText.setText(bean.detail.fuelCost);
			averageFuelText.setText(bean.detail.averageFuel);
			averageSpeedText.setText(bean.detail.averageSpeed);
			durationText.setText(bean.detail.duration);
			// This replaces the text set in the branches above. The value goes through
			// Float.parseFloat, so "12" shows as "12.0" and "1234567" as "1234567.0", while the
			// font size was chosen from the raw length. An empty value shows "--".
			String mileage = StringUtils.isEmpty(bean.detail.totalMileAge) ? "--" : ("" + Float.parseFloat(bean.detail.totalMileAge));
			mileageText.setText(mileage);
		}
		else if ("vehicleBehaviorDetail".equals(netMessage.threadName))
		{
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) netMessage.responsebean;
			// The four counts are shown as the strings received.
			accelerationText.setText(bean.detail.hAccelerateTimes);
			decelerationText.setText(bean.detail.hDecelerateTimes);
			brakesText.setText(bean.detail.hBrakeTimes);
			turningText.setText(bean.detail.hSwerveTimes);
		}
	}
	
}
