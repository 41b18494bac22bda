/*
 * Draws the driving route between two points on a map and keeps its look in step with the server's
 * task state. A daemon Timer runs NavigateCheckTask every 30 s from the start, and each message
 * the handler dispatches ends in checkTask, which sends checkNavigateTask. uiSuccess redraws
 * through drawRoute when the state changes, and stops polling and clears the stored navigation
 * once the state is 1. The map view must get every lifecycle call forwarded, and the timer is
 * cancelled in onDestroy.
 */
package com.tordalia.app.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RouteSearch;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateTaskBean;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.info.NavigateInfo;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.zhongfanbao.R;

import java.util.Timer;

/**
 * Route of the current navigation task (start and end from MyApplication.getNavigateInfo()),
 * red while the task runs and plain once closed; the state is asked every 30 s. Opened with the
 * double extras "latitude" and "longitude" it shows the route from the user to that point instead.
 */
public class DrivingRoutePlanactivity extends BaseActivtiy implements View.OnClickListener {
	/** Runs what NavigateCheckTask posts on the main thread, then asks for the task state. */
	final Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// Runs after the message itself is handled, so each dispatched message leads to one
			// state request.
			checkTask();
		}
	};
	/**
	 * Read by the overlays, which receive this activity; it is set before each overlay is built.
	 */
	int startIconRes = R.drawable.cxz_common_map_car;
	private final Timer timer = new Timer(true);
	private MapView mapView;
	private TextView stateText;
	private DrivingRouteOverlay route;
	/**
	 * 0 is the running task; the first reply always draws, because route is still null.
	 */
	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driving_route_plan);
		setTitles("导航路线");
		mapView = (MapView) findViewById(R.id.route_map);
		mapView.onCreate(savedInstanceState);
		stateText = (TextView) findViewById(R.id.navi_state_text);
		View closeButton = findViewById(R.id.btn_close_navi);
		closeButton.setOnClickListener(this);
		if (getIntent().hasExtra("latitude")) {
			closeButton.setVisibility(View.GONE);
			stateText.setVisibility(View.GONE);
			// This mode has no task to poll, so no timer starts; a missing longitude extra falls
			// back to 0.
			drawRoute(new LatLonPoint(LocationHolder.getInstance().getLatitude(), LocationHolder.getInstance().getLongitude()),
					new LatLonPoint(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0)));
		} else {
			stateText.setText(MyApplication.getNavigateInfo().currentStateWord);
			// A delay of 0 checks at once, then every 30 * 1000 ms, on the timer's background
			// thread.
			timer.schedule(new NavigateCheckTask(this), 0, 30 * 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stops further checks before the map is torn down.
		timer.cancel();
		mapView.onDestroy();
		super.onDestroy();
	}

	void checkTask() {
		String taskId = MyApplication.getNavigateInfo().taskId;
		// Without a task id nothing is sent, so no state is shown and no route is drawn.
		if (!TextUtils.isEmpty(taskId)) {
			// Drops the earlier request with the same name before sending the new one.
			cancelNet("checkNavigateTask");
			netPost("checkNavigateTask", PackagePostData.checkNavigateTask(taskId), NavigateTaskBean.class);
		}
	}

	private void drawRoute(LatLonPoint from, LatLonPoint to) {
		// Takes the old overlay off the map so that only one route is shown after a state change.
		if (route != null) {
			route.removeFromMap();
		}
		startIconRes = state == 0 ? R.drawable.cxz_common_map_car : R.drawable.cxz_common_map_car_disable;
		// Runs the same state test as the icon above: state 0 gives the red overlay, any other
		// state the plain one.
		DrivePath path = new RouteSearch(this).calculateDriveRoute(from, to);
		route = state == 0 ? new RedDrivingRouteOverlay(this, this, mapView.getMap(), path, from, to)
				: new DefaultDrivingRouteOverlay(this, this, mapView.getMap(), path, from, to);
		route.addToMap();
		route.zoomToSpan();
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage("确定结束本次导航吗？")
				.setPositiveButton("结束导航", new CloseNavigateDialogListener(this))
				.setNegativeButton(R.string.cancel, new DismissDialogListener(this)).show();
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		if ("checkNavigateTask".equals(netMessage.threadName)) {
			NavigateTaskBean.Detail task = ((NavigateTaskBean) netMessage.responsebean).detail;
			stateText.setText(task.currentStateWord);
			// Redraws only on the first reply or when the state changes, for example from 0 to 1;
			// an equal state only updates the text.
			if (route == null || task.state != state) {
				state = task.state;
				NavigateInfo info = MyApplication.getNavigateInfo();
				// The stored coordinates are strings, and parseDouble throws on a value that is
				// not numeric.
				drawRoute(new LatLonPoint(Double.parseDouble(info.splatitude), Double.parseDouble(info.splongitude)),
						new LatLonPoint(Double.parseDouble(info.eplatitude), Double.parseDouble(info.eplongitude)));
			}
			// State 1 ends the polling for good and removes the saved task, so later visits find
			// no task id.
			if (task.state == 1) {
				timer.cancel();
				NavigateInfo.clear(PreferencesHelper.getPreferences(this));
			}
		} else if ("closeNavigateTask".equals(netMessage.threadName)) {
			NavigateInfo.clear(PreferencesHelper.getPreferences(this));
		}
	}
}
