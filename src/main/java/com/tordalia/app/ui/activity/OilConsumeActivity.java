/*
 * Shows the current vehicle's fuel-consumption report for a month. onCreate reads the
 * "existsContract" extra, then initViews binds the views and requests statistics for currentMonth.
 * With no current vehicle initViews returns before binding anything, so nothing is requested.
 * uiSuccess fills the text fields and sets two bar widths in proportion to the defeat rates,
 * measured against barMaxWidth. buildShareText reads the displayed values back to choose a share
 * message. The previous-month and next-month listeners share the Calendar created in bindClicks.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.FuelConsumptionBean;
import com.tordalia.app.bean.FuelConsumptionBean.Detail;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.TextProgressBar;
import com.tordalia.app.utils.DensityUtils;
import com.tordalia.app.utils.StringUtils;
import com.tordalia.app.utils.TimeUtils;
import com.tordalia.oxygen.dialog.MonthPickerDialog;
import com.tordalia.zhongfanbao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class OilConsumeActivity extends BaseActivtiy {
	private TextProgressBar comprehensiveBar, sameVehicleBar;
	private TextProgressBar comprehensiveBarBase;
	private TextProgressBar sameVehicleBarBase;
	private TextView comprehensiveFuelText, sameVehicleFuelText, monthAvgFuelText, fuelPriceText;
	private TextView styleDefeatText, displDefeatText;
	private LinearLayout shareInfoLayout;
	private LinearLayout preMonthLayout;
	private LinearLayout nextMonthLayout;
	/**
	 * Starts as "0" and is replaced by each statistics reply; buildShareText puts it in the
	 * no-fuel message.
	 */
	private String currentMiles = "0";
	/**
	 * Full bar width in pixels; it stays 0 when there is no current vehicle.
	 */
	private int barMaxWidth = 0;
	private String vehicleId;
	TextView accelerationText;
	TextView decelerationText;
	TextView brakesText;
	TextView turningText;
	private TextView avgSpeedText;//平均车速
	private TextView monthMileText;//月行驶里程
	private TextView monthFuelText;//月行驶耗油
	private TextView monthFuelCostText;//月油费
	private TextView rankText;
	TextView dateText;
	private ImageView shareImage;
	/**
	 * Static, so its value is shared by every instance; it is both the request parameter and the
	 * date label.
	 */
	static String currentMonth;
	MonthPickerDialog monthPicker;
	SimpleDateFormat monthFormat;
	private TextView nonSupportText;

	/**
	 * Placeholder shown for empty values; buildShareText checks for it to detect a missing month
	 * average.
	 */
	private static String noValue = "--";

	/** {@inheritDoc} */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_consumption);
		mActionBar.hideLeftButton();
		existsContract = getIntent().getStringExtra("existsContract");
		monthFormat = new SimpleDateFormat("yyyy-MM");
		initViews();
		// Without a current vehicle initViews binds no views, so there is nothing to click.
		if (shareInfoLayout != null) {
			bindClicks();
		}
	}

	String existsContract;

	private void initViews() {
		setTitles(R.string.fuel_consumption_title);
		// Returning here leaves every view field null, which is why onCreate checks
		// shareInfoLayout before binding clicks.
		if (MyApplication.getCurrentVehicle() == null)
			return;
		vehicleId = MyApplication.getCurrentVehicle().objId;
		// Screen width minus 24dp; for example, if dip2px returns 72 on a 1080-pixel screen, the
		// result is 1008.
		barMaxWidth = MyApplication.screenWidth - DensityUtils.dip2px(this, 24.0F);
		comprehensiveFuelText = (TextView) findViewById(R.id.gfyh);
		sameVehicleFuelText = (TextView) findViewById(R.id.tlcpjyh);
		rankText = (TextView) findViewById(R.id.oil_same_rank_text);
		monthAvgFuelText = (TextView) findViewById(R.id.bcpjyh);
		styleDefeatText = (TextView) findViewById(R.id.tv_defeatSameStyleRate);
		displDefeatText = (TextView) findViewById(R.id.tv_defeatSameDisplRate);
		avgSpeedText = (TextView) findViewById(R.id.avgSpeed);
		monthMileText = (TextView) findViewById(R.id.monthMile);
		monthFuelText = (TextView) findViewById(R.id.monthFuel);
		monthFuelCostText = (TextView) findViewById(R.id.monthFuelFee);
		fuelPriceText = (TextView) findViewById(R.id.fuelPrice);
		nonSupportText = (TextView) findViewById(R.id.nonsupport);
		shareInfoLayout = (LinearLayout) findViewById(R.id.oil_share_info_layout);
		shareImage = (ImageView) findViewById(R.id.share_sdk_image);
		comprehensiveBar = (TextProgressBar) findViewById(R.id.gfyhprogressbar);
		comprehensiveBarBase = (TextProgressBar) findViewById(R.id.gfyhprogressbar_base);
		sameVehicleBar = (TextProgressBar) findViewById(R.id.tlcpjyhprogressbar);
		sameVehicleBarBase = (TextProgressBar) findViewById(R.id.tlcpjyhprogressbar_base);
		comprehensiveBar.setProgressText("");
		comprehensiveBarBase.setProgressText("");
		sameVehicleBar.setProgressText("");
		sameVehicleBarBase.setProgressText("");
		currentMonth = TimeUtils.formatDate(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay());
		monthPicker = new MonthPickerDialog(this, 1);
		preMonthLayout = (LinearLayout) findViewById(R.id.preMonth);
		dateText = (TextView) findViewById(R.id.date);
		nextMonthLayout = (LinearLayout) findViewById(R.id.nextMonth);
		dateText.setText(currentMonth);
		loadFuelStatistics();

		// One LayoutParams instance is assigned to both base bars, so both become barMaxWidth
		// wide.
		ViewGroup.LayoutParams layoutParams = comprehensiveBarBase.getLayoutParams();
		layoutParams.width = barMaxWidth;
		comprehensiveBarBase.setLayoutParams(layoutParams);
		sameVehicleBarBase.setLayoutParams(layoutParams);

		accelerationText = (TextView) findViewById(R.id.accelerationText);
		decelerationText = (TextView) findViewById(R.id.decelerationText);
		brakesText = (TextView) findViewById(R.id.brakesText);
		turningText = (TextView) findViewById(R.id.turningText);
	}

	private void bindClicks() {
		// A single Calendar is shared by the previous-month and next-month listeners, so both step
		// from the same month state.
		final Calendar c = Calendar.getInstance();
		shareInfoLayout.setOnClickListener(new ShareInfoClickListener(this));
		setRightBtn(R.string.chart, new ChartClickListener(this));
		preMonthLayout.setOnClickListener(new PreMonthListener(this, c));
		dateText.setOnClickListener(new DateClickListener(this));
		nextMonthLayout.setOnClickListener(new NextMonthListener(this, c));
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);

		// Only the "fuelStatistics" reply is handled here.
		if ("fuelStatistics".equals(msg.threadName)) {
			FuelConsumptionBean pkg = (FuelConsumptionBean) msg.responsebean;
			Detail detail = pkg.detail;
			String comprehensiveFuelConsumption = detail.comprehensiveFuelConsumption;
			String sameVehicleFuelConsumption = detail.sameVehicleFuelConsumption;
			String monthFuelConsumption = detail.monthFuelConsumption;
			String defeatSameStyleRate = detail.defeatSameStyleRate;
			String defeatSameDisplRate = detail.defeatSameDisplRate;
			currentMiles = detail.currentMiles;
			String monthMile = detail.monthMile;
			String monthSpeed = detail.monthSpeed;
			String monthFuelCost = detail.monthFuelCost;
			String monthFuel = detail.monthFuel;
			String monthDuration = detail.monthDuration;
			ViewGroup.LayoutParams layoutParams;
			float comparH = 100f;
			float exceedH = 100f;
			float defeatSameStyleRateFloat = 0;
			float defeatSameDisplRateFloat = 0;
			boolean defeatSameStyleRateFloatException = false;
			boolean defeatSameDisplRateFloatException = false;
			// A value that cannot be parsed, including null, sets the exception flag and leaves
			// the rate at 0.
			try {
				defeatSameStyleRateFloat = Float.parseFloat(defeatSameStyleRate);
			} catch (Exception e) {
				defeatSameStyleRateFloatException = true;
			}
			try {
				defeatSameDisplRateFloat = Float.parseFloat(defeatSameDisplRate);
			} catch (Exception e) {
				defeatSameDisplRateFloatException = true;
			}

			// A parse failure or a negative rate collapses the bar to width 0.
			if (defeatSameStyleRateFloatException || defeatSameStyleRateFloat == -1.0 || defeatSameStyleRateFloat < 0) {
				layoutParams = comprehensiveBar.getLayoutParams();
				layoutParams.width = 0;
				comprehensiveBar.setLayoutParams(layoutParams);
			} else {
				layoutParams = comprehensiveBar.getLayoutParams();
				if (defeatSameStyleRateFloat == 0) {
					layoutParams.width = 0;
				} else {
					// comparH is 100, so the width is rate × barMaxWidth and the rate is read as a
					// fraction. For example, 0.35 × 1008 = 352.8, which becomes 352.
					layoutParams.width = (int) ((defeatSameStyleRateFloat * 100.0f / comparH) * barMaxWidth);
				}
				comprehensiveBar.setLayoutParams(layoutParams);
			}

			if (defeatSameDisplRateFloatException || defeatSameDisplRateFloat == -1.0 || defeatSameDisplRateFloat < 0) {
				layoutParams = sameVehicleBar.getLayoutParams();
				layoutParams.width = 0;
				sameVehicleBar.setLayoutParams(layoutParams);
			} else {
				layoutParams = sameVehicleBar.getLayoutParams();
				if (defeatSameDisplRateFloat == 0) {
					layoutParams.width = 0;
				} else {
					layoutParams.width = (int) ((defeatSameDisplRateFloat * 100.0f / exceedH) * barMaxWidth);
				}
				sameVehicleBar.setLayoutParams(layoutParams);
			}
			if (exceedH == 0) {
				layoutParams = comprehensiveBar.getLayoutParams();
				layoutParams.width = barMaxWidth;
				layoutParams = sameVehicleBar.getLayoutParams();
				layoutParams.width = barMaxWidth;
				comprehensiveBar.setProgressText("");
				sameVehicleBar.setProgressText("");
			}

			// Forces a redraw after the width changes.
			sameVehicleBar.invalidate();
			comprehensiveBar.invalidate();

			// Only an empty string is replaced by "--"; other values are shown as received.
			comprehensiveFuelText.setText("".equals(comprehensiveFuelConsumption) ? noValue : comprehensiveFuelConsumption + "");
			sameVehicleFuelText.setText("".equals(sameVehicleFuelConsumption) ? noValue : sameVehicleFuelConsumption + "");
			String monthAvgText;
			try {
				// The month average is parsed as a Float, so "8" is shown as "8.0"; an empty or
				// unparseable value shows "--".
				monthAvgText = StringUtils.isEmpty(monthFuelConsumption) ? noValue : Float.parseFloat(monthFuelConsumption) + "";
			} catch (NumberFormatException e) {
				monthAvgText = noValue;
			}
			monthAvgFuelText.setText(monthAvgText);
			// The not-supported label appears when either rate failed to parse or is negative.
			if (defeatSameStyleRateFloatException || defeatSameStyleRateFloat < 0 || defeatSameDisplRateFloatException || defeatSameDisplRateFloat < 0) {
				nonSupportText.setVisibility(View.VISIBLE);
			} else {
				nonSupportText.setVisibility(View.GONE);
			}
			String styleString;
			// A negative rate shows "0%"; otherwise the percentage is truncated, so 0.356 becomes
			// 35%. A rate that failed to parse stays 0 and also shows "0%".
			if (defeatSameStyleRateFloat < 0) {
				styleString = String.format(getString(R.string.text_defeatsamestylerate), "0%");
			} else {
				styleString = String.format(getString(R.string.text_defeatsamestylerate), (int) (defeatSameStyleRateFloat * 100) + "%");
			}
			Spanned sp = Html.fromHtml(styleString);
			styleDefeatText.setText(sp);
			String displString;
			if (defeatSameDisplRateFloat < 0) {
				displString = String.format(getString(R.string.text_defeatsamedisplrate), "0%");
			} else {
				displString = String.format(getString(R.string.text_defeatsamedisplrate), (int) (defeatSameDisplRateFloat * 100) + "%");
			}
			Spanned spanned = Html.fromHtml(displString);
			displDefeatText.setText(spanned);
			avgSpeedText.setText("".equals(monthSpeed) ? noValue : monthSpeed);
			monthMileText.setText("".equals(monthMile) ? noValue : monthMile);
			monthFuelText.setText("".equals(monthFuel) ? noValue : monthFuel);
			monthFuelCostText.setText("".equals(monthFuelCost) ? noValue : monthFuelCost);
			// These fields are set directly, with no "--" substitution.
			fuelPriceText.setText(detail.fuelPrice);
			accelerationText.setText(detail.rapidAccNum);
			decelerationText.setText(detail.rapidDecNum);
			brakesText.setText(detail.brakeNum);
			turningText.setText(detail.turnNum);
		}
	}

	/**
	 * 请求油耗统计
	 */
	public void loadFuelStatistics() {
		// With no vehicle id, no request is sent and the HUD is not shown.
		if (TextUtils.isEmpty(vehicleId))
			return;
		showProgressHUD("", "fuelStatistics");
		String body = PackagePostData.getVehicleFuelAna(vehicleId, currentMonth);
		netPost("fuelStatistics", body, FuelConsumptionBean.class);
	}

	/**
	 * Parses the displayed texts back, and any value that fails to parse counts as 0. If the month
	 * average shows "--", the no-fuel message with month mileage and currentMiles is used.
	 * Otherwise the low message is used when the month average is below the comprehensive value,
	 * and the high message with the month cost in every other case. For example, 7.5 against 8.2
	 * gives the low message, and a comprehensive "--" counts as 0, which gives the high message.
	 */
	final String buildShareText() {
		double comprehensiveFuel = 0;
		double monthAvgFuel = 0;
		String compre = comprehensiveFuelText.getText().toString();
		String month = monthAvgFuelText.getText().toString();
		String monthCost = monthFuelCostText.getText().toString();
		try {
			comprehensiveFuel = Double.parseDouble(compre);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		try {
			monthAvgFuel = Double.parseDouble(month);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return noValue.equals(month) ? getString(R.string.share_oil_content_no_oil, monthMileText.getText().toString(), currentMiles) : (monthAvgFuel < comprehensiveFuel ? getString(R.string.share_oil_content_low, month) : getString(R.string.share_oil_content_high, month, monthCost));
	}
}
