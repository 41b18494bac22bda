/*
 * Shows one month's figures for the current vehicle: monthly fuel, fuel cost, mileage, average
 * speed and consumption, and harsh-driving counts. It also shows how the car ranks against cars of
 * the same style and the same displacement, as text and as two bars of relative width. A
 * daily-mileage chart is drawn in a WebView from a bundled HTML page, and its script reads the
 * data back through the methods exposed under the name "highcharts". The previous-month,
 * next-month and picker controls share one Calendar and the static currentMonth, and each change
 * posts a "fuelStatistics" and a "getStatisticChart" request. uiSuccess routes replies by tag:
 * fuel replies fill the text and bars, and chart replies store the day list and reload the page.
 */
package com.tordalia.app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.bean.StatisticsChartBean;
import com.tordalia.app.bean.VehicleBehaviorDetailBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.ChartCircleProgress;
import com.tordalia.app.ui.widget.TextProgressBar;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.app.utils.TimeUtils;
import com.tordalia.oxygen.dialog.MonthPickerDialog;
import com.tordalia.zhongfanbao.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class StatisticsMonthDataFragment extends BaseFragment
{
	private LinearLayout preMonthLayout;
	TextView dateText;
	private LinearLayout nextMonthLayout;
	/**
	 * Shown month, "yyyy-MM" after any step or pick. It is static, so shared by every instance,
	 * and is read by both loaders and by getMonth.
	 */
	static String currentMonth;
	SimpleDateFormat monthFormat;
	MonthPickerDialog monthPicker;
	/**
	 * Starts empty so the id check fails until a current vehicle has been seen. Once set, the id
	 * is kept if the current vehicle later becomes null.
	 */
	private String vehicleObjId = "";
	
	private ChartCircleProgress circleProgress;
	/**
	 * 查看完整参谋报告
	 */
	private TextView moreChartText;
	/**
	 * Comparison bars for the same-style and same-displacement rankings. Their widths, set in
	 * uiSuccess relative to each other, carry the ranking.
	 */
	private TextProgressBar styleProgressBar;
	private TextProgressBar displProgressBar;
	/**
	 * 月度耗油
	 */
	private TextView monthFuelText;
	/**
	 * 月度费用
	 */
	private TextView monthFuelFeeText;
	/**
	 * 里程
	 */
	private TextView odometerText;
	/**
	 * 平均车速
	 */
	private TextView avgSpeedText;
	/**
	 * 本车平均油耗
	 */
	private TextView comprehensiveFuelText;
	/**
	 * <p>
	 * Description : 击败同款车百分比率
	 */
	private TextView defeatStyleRateText;
	/**
	 * <p>
	 * Description : 击败同排量车百分比率
	 */
	private TextView defeatDisplRateText;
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
	
	/**
	 * Posts the month's fuel statistics for currentMonth without showing a progress HUD, unlike
	 * loadMonthChart.
	 */
	final void loadFuelStatistics()
	{
		if (MyApplication.getCurrentVehicle() != null)
			vehicleObjId = MyApplication.getCurrentVehicle().objId;
		if (!TextUtils.isEmpty(vehicleObjId))
			netPost("fuelStatistics", PackagePostData.getVehicleFuelAna(vehicleObjId, currentMonth), FuelConsumptionBean.class);
	}
	
	/**
	 * Full width in pixels of a comparison bar. It is set from a dimension resource in
	 * onActivityCreated and is zero before then.
	 */
	private int progressBarWidth = 0;
	/**
	 * Per-day chart entries read by the script-facing getters. The list is created empty in
	 * onCreateView and replaced on each chart reply that carries one.
	 */
	private ArrayList<StatisticsChartBean.StatisticsChart> dayList;
	private StatisticsChartBean chartBean;
	
	public static StatisticsMonthDataFragment newInstance()
	{
		return new StatisticsMonthDataFragment();
	}
	
	/**
	 * 开始时间结尾时间+时分秒
	 */
	public static final String TIME_END_MIN = " 23:59:59";
	public static final String TIME_START_MIN = " 00:00:00";
	
	/*
	 *  请求参谋中心图表统计接口
	 */
	final void loadMonthChart()
	{
		if (MyApplication.getCurrentVehicle() != null)
			vehicleObjId = MyApplication.getCurrentVehicle().objId;
		if (!TextUtils.isEmpty(vehicleObjId))
		{
			// The HUD and the request share the "getStatisticChart" tag. The reply arrives in
			// uiSuccess and goes on to applyChartData.
			showProgressHUD("", "getStatisticChart");
			netPost("getStatisticChart", PackagePostData.getMonthStatistics(vehicleObjId, currentMonth), StatisticsChartBean.class);
		}
	}
	
	/**
	 * <p>Description : 标注 : 赋值图表数据  </p>
	 * <p>注释 : 赋值图表数据 </p>
	 */
	private void applyChartData()
	{
		// Does nothing when the reply has no day list, so the previous list and chart stay shown.
		// Reloading the page makes its script read the new list through the getters.
		if (chartBean != null && chartBean.detail.dayList != null)
		{
			dayList = chartBean.detail.dayList;
			chartWebView.loadUrl("file:///android_asset/html/dayDataChart.html");
		}
	}
	
	//统计表
	private WebView chartWebView;
	
	/*
	 * 初始化监听
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		moreChartText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		// Clears the bar captions until fuel data arrives.
		styleProgressBar.setProgressText("");
		displProgressBar.setProgressText("");
		monthFormat = new SimpleDateFormat("yyyy-MM");
		monthPicker = new MonthPickerDialog(this.getActivity(), 1);
		// 当前月份
		currentMonth = TimeUtils.formatDate(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay());
		// Read before any reply can arrive, since the loads only start at the end of this method.
		progressBarWidth = (int) getResources().getDimension(R.dimen.progressbar_width);
		dateText.setText(currentMonth);
		// Starts at now. All three listeners capture and move this same instance.
		final Calendar calendar = Calendar.getInstance();
		preMonthLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only year and month are formatted, so the day Calendar clamps to (e.g. 31 to 28)
				// does not change the shown month.
				calendar.add(Calendar.MONTH, -1);
				currentMonth = monthFormat.format(calendar.getTime());
				dateText.setText(currentMonth);
				loadFuelStatistics();
				loadMonthChart();
			}
		});
		
		dateText.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Passes the zero-based Calendar month and -1 as the day.
				monthPicker.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), -1, null);
				monthPicker.setTitle("");
				monthPicker.show();
			}
		});
		// The picked month becomes the shown one and loads, as a step does.
		monthPicker.setOnDatePickedListener(new MonthPickerDialog.OnDatePickedListener()
		{
			@Override
			public void onDatePicked(int year, int month, int day)
			{
				// Converts the 1-based picked month to Calendar's zero-based index and pins the
				// day to 1, e.g. month 12 becomes Calendar December 1st of that year.
				calendar.set(year, month - 1, 1);
				currentMonth = monthFormat.format(calendar.getTime());
				dateText.setText(currentMonth);
				loadFuelStatistics();
				loadMonthChart();
			}
		});
		
		nextMonthLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calendar.add(Calendar.MONTH, 1);
				currentMonth = monthFormat.format(calendar.getTime());
				dateText.setText(currentMonth);
				loadFuelStatistics();
				loadMonthChart();
			}
		});
		
		// Initial loads for the current month. No behaviour request is posted, as the fuel reply
		// carries those counts.
		loadFuelStatistics();
		loadMonthChart();
	}
	
	/**
	 * <p>扩展 : 单位转换方法 </p>
	 * <p>注释 : 将dp转换为 px </p>
	 */
	public float dpToPx(float dp)
	{
		// Scales by the display density, e.g. 10 dp at density 2.0 gives 20 px. The fragment must
		// be attached to an activity.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
	}
	
	/*
	 * 初始化布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.statistics_monthdata_info, container, false);
		
		circleProgress = (ChartCircleProgress) view.findViewById(R.id.circle_progressview);
		circleProgress.setMax(100);
		// 查看完整参谋报告
		moreChartText = (TextView) view.findViewById(R.id.tv_moreChart);
		preMonthLayout = (LinearLayout) view.findViewById(R.id.preMonth);
		dateText = (TextView) view.findViewById(R.id.date);
		nextMonthLayout = (LinearLayout) view.findViewById(R.id.nextMonth);
		/**
		 * 月度耗油
		 */
		monthFuelText = (TextView) view.findViewById(R.id.tv_monthFuel);
		monthFuelFeeText = (TextView) view.findViewById(R.id.tv_monthFuelFee);
		odometerText = (TextView) view.findViewById(R.id.tv_odometer);
		avgSpeedText = (TextView) view.findViewById(R.id.tv_avgSpeed);
		comprehensiveFuelText = (TextView) view.findViewById(R.id.tv_bcpjyh);
		defeatStyleRateText = (TextView) view.findViewById(R.id.tv_defeatSameStyleRate);
		defeatDisplRateText = (TextView) view.findViewById(R.id.tv_defeatSameDisplRate);
		
		chartWebView = (WebView) view.findViewById(R.id.total);
		// Script must be enabled for the page to draw and to call back into this fragment.
		chartWebView.getSettings().setJavaScriptEnabled(true);
		chartWebView.getSettings().setUseWideViewPort(true);
        chartWebView.getSettings().setLoadWithOverviewMode(true);//自适应屏幕
		chartWebView.setVerticalScrollBarEnabled(false);
		chartWebView.setWebChromeClient(new WebChromeClient()
		{
		});
		// Exposes this fragment to the page script as the object "highcharts". Only methods marked
		// @JavascriptInterface are callable, and they run on a WebView thread rather than the UI
		// thread.
		chartWebView.addJavascriptInterface(this, "highcharts");
		// Created before the first page load so the getters return empty arrays while no chart
		// reply has come.
		dayList = new ArrayList<StatisticsChartBean.StatisticsChart>();
		chartWebView.loadUrl("file:///android_asset/html/dayDataChart.html");
		
		styleProgressBar = (TextProgressBar) view.findViewById(R.id.gfyhprogressbar);
		displProgressBar = (TextProgressBar) view.findViewById(R.id.tlcpjyhprogressbar);
		
		accelerationText = (TextView) view.findViewById(R.id.accelerationText);
		decelerationText = (TextView) view.findViewById(R.id.decelerationText);
		brakesText = (TextView) view.findViewById(R.id.brakesText);
		turningText = (TextView) view.findViewById(R.id.turningText);
		return view;
	}
	
	/**
	 * 默认的时候为 “--”
	 */
	private static String placeholderText = "--";
	
	@Override
	public void uiSuccess(OFNetMessage netMessage)
	{
		if ("fuelStatistics".equals(netMessage.threadName))
		{
			FuelConsumptionBean.Detail detail = ((FuelConsumptionBean) netMessage.responsebean).detail;
			String comprehensiveFuelConsumption = detail.comprehensiveFuelConsumption;
			String sameVehicleFuelConsumption = detail.sameVehicleFuelConsumption;
			String monthFuelConsumption = detail.monthFuelConsumption;
			String strdefeatSameStyleRate = detail.defeatSameStyleRate;
			String strdefeatSameDisplRate = detail.defeatSameDisplRate;
			String monthMile = detail.monthMile;
			String monthSpeed = detail.monthSpeed;
			String monthFuelCost = detail.monthFuelCost;
			String monthFuelStr = detail.monthFuel;
			String monthDuration = detail.monthDuration;
			String fuelPrice = detail.fuelPrice;
			// Rates are treated as fractions and multiplied by 100 for display, e.g. "0.45"
			// becomes 45%.
			float defeatSameStyleRateFloat = 0;
			float defeatSameDisplRateFloat = 0;
			// 是否转换失败
			boolean defeatSameStyleRateFloatException = false;
			try
			{
				defeatSameStyleRateFloat = Float.parseFloat(strdefeatSameStyleRate);
				// A negative rate (-1: no cars to compare) is none, like one that fails to parse.
				if (defeatSameStyleRateFloat < 0)
					throw new NumberFormatException(strdefeatSameStyleRate);
			}
			catch (Exception e)
			{
				defeatSameStyleRateFloatException = true;
				defeatSameStyleRateFloat = 0;
			}
			boolean defeatSameDisplRateFloatException = false;
			try
			{
				defeatSameDisplRateFloat = Float.parseFloat(strdefeatSameDisplRate);
				// A negative rate (-1: no cars to compare) is none, like one that fails to parse.
				if (defeatSameDisplRateFloat < 0)
					throw new NumberFormatException(strdefeatSameDisplRate);
			}
			catch (Exception e)
			{
				defeatSameDisplRateFloatException = true;
				defeatSameDisplRateFloat = 0;
			}
			// The larger percentage of the two scales both bars, so the higher one fills
			// progressBarWidth.
			float maxDefeatPercentage = 0;
			if (defeatSameStyleRateFloat > defeatSameDisplRateFloat)
				maxDefeatPercentage = defeatSameStyleRateFloat * 100;
			else
				maxDefeatPercentage = defeatSameDisplRateFloat * 100;
			if (defeatSameStyleRateFloatException)
			{
				// 解析失败
				ViewGroup.LayoutParams lp = styleProgressBar.getLayoutParams();
				lp.width = progressBarWidth;
				styleProgressBar.setLayoutParams(lp);
			}
			else
			{
				// 解析成功
				ViewGroup.LayoutParams lp = styleProgressBar.getLayoutParams();
				// A valid zero rate also gets the full width, as a failed one does.
				if (defeatSameStyleRateFloat == 0)
				{
					// 最小值
					lp.width = progressBarWidth;
				}
				else
					lp.width = (int) (defeatSameStyleRateFloat * 100 / maxDefeatPercentage * progressBarWidth);
				styleProgressBar.setLayoutParams(lp);
			}
			if (defeatSameDisplRateFloatException)
			{
				ViewGroup.LayoutParams lp = displProgressBar.getLayoutParams();
				lp.width = progressBarWidth;
				displProgressBar.setLayoutParams(lp);
			}
			else
			{
				ViewGroup.LayoutParams lp = displProgressBar.getLayoutParams();
				if (defeatSameDisplRateFloat == 0)
				{
					lp.width = progressBarWidth;
				}
				else
					lp.width = (int) (defeatSameDisplRateFloat * 100 / maxDefeatPercentage * progressBarWidth);
				displProgressBar.setLayoutParams(lp);
			}
			// With both rates zero or failed there is no scale, so both bars stay at full width
			// with empty captions.
			if (maxDefeatPercentage == 0)
			{
				styleProgressBar.getLayoutParams().width = progressBarWidth;
				displProgressBar.getLayoutParams().width = progressBarWidth;
				styleProgressBar.setProgressText("");
				displProgressBar.setProgressText("");
			}
			displProgressBar.invalidate();
			styleProgressBar.invalidate();
			// Normalised through Float.parseFloat, so "8" becomes "8.0" (3 characters) before the
			// length-based sizing below. A non-numeric value shows the placeholder, as an empty one
			// does. After this step the value is never empty, so the check below always passes.
			if (StringUtils.isEmpty(monthFuelConsumption))
				monthFuelConsumption = placeholderText;
			else
			{
				try
				{
					monthFuelConsumption = "" + Float.parseFloat(monthFuelConsumption);
				}
				catch (NumberFormatException e)
				{
					monthFuelConsumption = placeholderText;
				}
			}
			if (!TextUtils.isEmpty(monthFuelConsumption))
			{
				// Uses the same length steps as the day view's mileage: "--" (2 characters) takes
				// the largest size, "12.5" (4) the first smaller one, and "123.45" (6) the
				// smallest.
				if (monthFuelConsumption.length() <= 2)
				{
					comprehensiveFuelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_score_dimen));
				}
				else if (monthFuelConsumption.length() >= 3 && monthFuelConsumption.length() <= 4)
				{
					comprehensiveFuelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_one));
				}
				else if (monthFuelConsumption.length() == 5)
				{
					comprehensiveFuelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_two));
				}
				else if (monthFuelConsumption.length() > 5)
				{
					comprehensiveFuelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_car_price_dimen_three));
				}
			}
			comprehensiveFuelText.setText(monthFuelConsumption);
			@SuppressWarnings("deprecation")
			Spanned spanned_one = Html.fromHtml(String.format(getString(R.string.sca_text_defeatsamestylerate), (int) (defeatSameStyleRateFloat * 100) + "%"));
			defeatStyleRateText.setText(spanned_one);
			@SuppressWarnings("deprecation")
			Spanned spanned_two = Html.fromHtml(String.format(getString(R.string.sca_text_defeatsamedisplrate), (int) (defeatSameDisplRateFloat * 100) + "%"));
			defeatDisplRateText.setText(spanned_two);
			// Only an exact empty string is replaced by the placeholder; other values are shown as
			// received.
			String avgSpeedStr = "".equals(monthSpeed) ? placeholderText : monthSpeed;
			avgSpeedText.setText(avgSpeedStr);
			String odometerStr = "".equals(monthMile) ? placeholderText : monthMile;
			odometerText.setText(odometerStr);
			String monthFuelStrValue = "".equals(monthFuelStr) ? placeholderText : monthFuelStr;
			monthFuelText.setText(monthFuelStrValue);
			String monthFuelCostValue = "".equals(monthFuelCost) ? placeholderText : monthFuelCost;
			monthFuelFeeText.setText(monthFuelCostValue);
			
			// In this view the harsh-driving counts come from the fuel reply.
			accelerationText.setText(detail.rapidAccNum);
			decelerationText.setText(detail.rapidDecNum);
			brakesText.setText(detail.brakeNum);
			turningText.setText(detail.turnNum);
		}
		else if ("getStatisticChart".equals(netMessage.threadName))
		{
			// 清空
			chartBean = null;
			// Replaces the stored reply; applyChartData decides whether the chart changes.
			chartBean = (StatisticsChartBean) netMessage.responsebean;
			applyChartData();
		}
		else if ("vehicleBehaviorDetail".equals(netMessage.threadName))
		{
			VehicleBehaviorDetailBean bean = (VehicleBehaviorDetailBean) netMessage.responsebean;
		}
	}
	
	/*
	 *  js调用getDateList
	 */
	@JavascriptInterface
	public String getDateList()
	{
		// Converts each day from "yyyy-MM-dd" to its two-digit day of month, keeping list order,
		// e.g. a date ending "-07" gives "07". A day that fails to parse is printed and skipped.
		// The result goes back to the script as JSON text.
		JSONArray array = new JSONArray();
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat toFormat = new SimpleDateFormat("dd");
		for (int i = 0; i < dayList.size(); i++)
		{
			try
			{
				array.put(toFormat.format(fromFormat.parse(dayList.get(i).day)));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
		}
		return array.toString();
	}
	
	/*
	 *  js调用getChartValue1
	 */
	@JavascriptInterface
	public String getChartValue1()
	{
		// Returns one mileage value per entry, in the same order as getDateList's days, as a JSON
		// array string.
		JSONArray array = new JSONArray();
		for (int i = 0; i < dayList.size(); i++)
		{
			array.put(dayList.get(i).getDayMile());
		}
		return array.toString();
	}
	
	/*
	 *  js调用getMonth
	 */
	@JavascriptInterface
	public String getMonth()
	{
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyy-MM");
		try
		{
			// Date.getMonth is zero-based, hence + 1, e.g. a month part of 09 yields 9 followed by
			// the four_data_chart string. A value that does not match "yyyy-MM" returns null to
			// the script.
			Date date = fromFormat.parse(currentMonth);
			return (date.getMonth() + 1) + getActivity().getString(R.string.four_data_chart);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
