/*
 * Home screen that shows the current car's check-up score and routes each button, the sliding
 * panel and the shadow view to their own listeners. refreshHomeData runs on every resume and
 * whenever the content observer fires for HOME_URI or a path under it. The busy flag is raised
 * before getVehicleScore is sent and stops a second request while one runs. uiFinish dismisses the
 * progress HUD and posts HomeResetFlagRunnable.
 */
package com.tordalia.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.VehicleScoreBean;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.info.NavigateInfo;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;
import com.tordalia.zhongfanbao.R;

/**
 * 首页：车况评分、登录、导航；滑出面板里有套餐、添加车辆、设置。
 */
public class HomePageActivity extends BaseActivtiy {
	/** Changes under this URI make the home page reload its data. */
	public static final Uri HOME_URI = Uri.parse("content://com.tordalia.zhongfanbao/home");
	/**
	 * "1" means a score exists; any other value shows the no-result text.
	 */
	String scoreStatus;
	String scoreValue;
	/**
	 * Raised in refreshHomeData before the request and checked there; it is only lowered outside
	 * this class.
	 */
	boolean busy;
	View panelShadow;
	private TextView scoreText;
	private View paymentButton;
	private final Handler handler = new Handler();
	private HomeContentObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		setTitles("首页");
		mActionBar.hideLeftButton();
		scoreText = (TextView) findViewById(R.id.tv_score);
		scoreText.setOnClickListener(new HomeDetectionClickListener(this));
		findViewById(R.id.btn_login).setOnClickListener(new HomeLoginClickListener(this));
		findViewById(R.id.btn_navigate).setOnClickListener(new HomeNavigateClickListener(this));
		paymentButton = findViewById(R.id.btn_payment);
		paymentButton.setOnClickListener(new HomePaymentClickListener(this));
		findViewById(R.id.btn_setting).setOnClickListener(new HomeSettingClickListener(this));
		findViewById(R.id.btn_add_car).setOnClickListener(new HomeAddCarClickListener(this));
		((SlidingPanel) findViewById(R.id.sliding_panel)).setOnPanelListener(new HomeSlidingPanelListener(this));
		panelShadow = findViewById(R.id.panelShadow);
		panelShadow.setOnTouchListener(new HomeTouchListener(this));
		observer = new HomeContentObserver(this);
		// Passing true also reports changes to URIs below HOME_URI; the observer is unregistered
		// in onDestroy.
		getContentResolver().registerContentObserver(HOME_URI, true, observer);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Packages need a car, so the button is enabled only while a current vehicle is set.
		paymentButton.setEnabled(MyApplication.getCurrentVehicle() != null);
		refreshHomeData();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}

	/**
	 * Asks for the current car's check-up score; does nothing while a request runs or without a car.
	 */
	void refreshHomeData() {
		CarInfo car = MyApplication.getCurrentVehicle();
		if (busy || car == null) {
			return;
		}
		busy = true;
		// Posted rather than run, so HomeLoadRunnable runs on a later pass of the main loop, after
		// the request is sent.
		handler.post(new HomeLoadRunnable(this));
		netPost("getVehicleScore", PackagePostData.getVehicleScore(car.objId), VehicleScoreBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getVehicleScore".equals(msg.threadName)) {
			VehicleScoreBean.Detail score = ((VehicleScoreBean) msg.responsebean).detail;
			scoreStatus = score.scoreStatus;
			scoreValue = score.scoreValue;
			// For example, status "1" with value "86" shows "86分"; any other status shows the
			// placeholder.
			scoreText.setText("1".equals(scoreStatus) ? scoreValue + "分" : "暂无体检结果");
		} else if ("closeNavigateTask".equals(msg.threadName)) {
			NavigateInfo.clear(PreferencesHelper.getPreferences(this));
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if ("getVehicleScore".equals(msg.threadName)) {
			dismissProgressHUD("firstPageData");
			// Runs on success and failure alike, because uiFinish handles every end of the
			// request.
			handler.post(new HomeResetFlagRunnable(this));
		}
	}
}
