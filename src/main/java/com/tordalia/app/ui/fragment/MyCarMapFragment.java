/*
 * Shows the selected car on a map, polls its live position and status, and lets the user switch
 * the car's public and hidden flags. onCreateView requests service types, loads the car and sets
 * up the map; onActivityCreated builds the views and the refresh timer; onResume draws the marker
 * and starts a 15 s poll; onPause stops the poll task and onDestroyView stops the timer. Each
 * request is posted under a string key, and uiSuccess, uiError and uiFailure branch on that key.
 * Replies write into currentCar, which the overlay, toggles, buttons and status labels all read.
 * ignoreCheckChange is shared by the toggle listener, the dialogs and the error handlers, and
 * makes the listener skip one public-toggle change.
 */
package com.tordalia.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ServiceTypeAdapter;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.DrivingRecordSwitchBean;
import com.tordalia.app.bean.ServiceObjsRealTrackBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.event.CarUpdateEvent;
import com.tordalia.app.map.overlay.CarOverlay;
import com.tordalia.app.map.overlay.CarOverlayManager;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.info.NavigateInfo;
import com.tordalia.app.ui.activity.CarHistoryListActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.RealConditionAcitivity;
import com.tordalia.app.ui.base.BaseAMapFragment;
import com.tordalia.app.ui.widget.CarChangeListener;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.app.utils.ViewStateHelper;
import com.tordalia.oxygen.widget.CustomDialog;
import com.tordalia.oxygen.widget.OutSlidingDrawer;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for button clicks, toggle changes, info-window views, map and marker
 * clicks, and car switches from the action bar.
 */
public class MyCarMapFragment extends BaseAMapFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AMap.InfoWindowAdapter,
		AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener, CarChangeListener {

	OutSlidingDrawer slidingDrawer = null;
	LinearLayout mapButtonLayout = null;
	View navigationButton = null;
	View carHistoryButton = null;

	TextView carPlateText = null;
	TextView speedText = null;
	TextView timeText = null;
	TextView carStatusText = null;
	TextView publicStatusText = null;
	TextView hideStatusText = null;

	ToggleButton publicCarToggle = null;
	ToggleButton hideLocationToggle = null;

	Button positionRoleButton = null;
	Button carConditionButton = null;

	MyEditText publicInfoEdit = null;
	private ListView publicListView = null;

	CarOverlayManager overlayManager;

	CarInfo currentCar;
	/**
	 * One-shot flag. When true, the next change event from publicCarToggle only resets it to
	 * false, so a toggle set from code posts no state change.
	 */
	boolean ignoreCheckChange;
	CustomDialog publicInfoDialog = null;

	/**
	 * Copied from currentCar by loadCurrentCar and onCarChanged. Navigation targets this point,
	 * the resume and update handlers read (0, 0) as no position, and uiSuccess compares each poll
	 * against it.
	 */
	double latitude;
	double longitude;

	VehicleServiceTypeListBean serviceTypeList;
	VehicleServiceTypeListBean.ServiceType serviceType;

	/**
	 * With publicOrHidden true, this confirms making a hidden car public, and the positive button
	 * opens the public-info dialog. With false, it confirms hiding a public car, and the positive
	 * button posts invisible = true. The negative button puts the toggle back.
	 */
	private void showConfirmDialog(int resId, final boolean publicOrHidden) {
		final CustomDialog dlg = new CustomDialog(getActivity());
		dlg.setTitleText(R.string.notice);
		dlg.setMessageText(resId);
		dlg.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (publicOrHidden) {
					showPublicInfoDialog();
				} else {
					updateInvisibleState(true);
				}
				dlg.dismiss();
			}
		});
		dlg.setNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (publicOrHidden) {
					// The flag makes the listener skip the change event that this setChecked
					// raises.
					ignoreCheckChange = true;
					publicCarToggle.setChecked(false);
				} else {
					// No flag is needed here: unchecking while invisibleStatus is 0 matches no
					// branch in onCheckedChanged.
					hideLocationToggle.setChecked(false);
				}
			}
		});
		if (!dlg.isShowing()) {
			dlg.show();
		}
	}

	/**
	 * publicState goes in as the message object, and uiSuccess reads it back to set
	 * currentCar.ispublic. The key also names the progress HUD.
	 */
	void updatePublicState(boolean publicState, String publicInfo, String serviceTypeName) {
		showProgressHUD("", TransformVehiclePublicState);
		netPost(TransformVehiclePublicState, PackagePostData.transformVehiclePublicState(currentCar.objId, publicState, null, publicInfo, serviceTypeName),
				null, publicState);
	}

	/**
	 * Looks the toggles up in the newly inflated info window, so the fields point at the latest
	 * window. Listeners are attached before setChecked, so these calls reach onCheckedChanged, but
	 * they post nothing because each branch there needs the new state to differ from the car's
	 * stored flag.
	 */
	private void updateToggles(CarInfo car) {
		hideLocationToggle = (ToggleButton) infoWindowView.findViewById(R.id.toogle_hidelocation);
		publicCarToggle = (ToggleButton) infoWindowView.findViewById(R.id.toogle_publiccar);
		hideLocationToggle.setOnCheckedChangeListener(this);
		publicCarToggle.setOnCheckedChangeListener(this);
		publicCarToggle.setChecked(car.ispublic == 1);
		hideLocationToggle.setChecked(car.invisibleStatus == 1);
	}

	private void setupMap() {
		initMap();
		getAMap().setInfoWindowAdapter(this);
		getAMap().setOnMarkerClickListener(this);
		getAMap().setOnMapClickListener(this);
	}

	/**
	 * Falls back to the user's own location when there is no car, when the car is not bound, or
	 * when a bound car is at (0, 0).
	 */
	private void loadCurrentCar() {
		currentCar = MyApplication.getCurrentCar();
		if (currentCar == null) {
			showMyLocation(true);
			moveToMyLocation();
		} else {
			latitude = currentCar.latitude;
			longitude = currentCar.longitude;
			if (currentCar.isBinded()) {
				checkContractOverdue();
				if (latitude == 0 && longitude == 0) {
					showMyLocation(true);
					moveToMyLocation();
				}
			} else {
				showMyLocation(true);
				moveToMyLocation();
			}
		}
	}

	/**
	 * contractOverdue is true only for the string "1". When it is true, the overlay is redrawn,
	 * and refreshCarOverlay then centres on the user instead of the car.
	 */
	private void checkContractOverdue() {
		if ("1".equals(currentCar.contractOverdue)) {
			contractOverdue = true;
			refreshCarOverlay();
		} else {
			contractOverdue = false;
		}

	}

	/**
	 * Runs from onActivityCreated, after onCreateView has loaded currentCar. Without a car, the
	 * drawer and map buttons are hidden and no driving-record request is sent.
	 */
	private void initViews() {
		// load action
		setTitles(R.string.main_position);
		mActionBar.setCarChangeListener(this);

		mActionBar.showCarSelector();
		mActionBar.getBackButton().setVisibility(View.GONE);

		mActionBar.addImageButton(R.drawable.cxz_common_navi_button_shakes, new ShakeButtonClickListener(this));

		setRightImageBtn(R.drawable.cxz_common_navi_button_settings, new SettingsButtonClickListener(this));
		mapButtonLayout = (LinearLayout) findView(R.id.maplinearbutton);
		slidingDrawer = (OutSlidingDrawer) findView(R.id.slidingdraw);
		slidingDrawer.closeDrawer();
		navigationButton = findView(R.id.btn_navigation);
		navigationButton.setOnClickListener(this);

		carHistoryButton = findView(R.id.btn_carhistory);
		carHistoryButton.setOnClickListener(this);

		carPlateText = (TextView) findView(R.id.txt_carlpno);
		speedText = (TextView) findView(R.id.txt_speed);
		timeText = (TextView) findView(R.id.txt_time);

		positionRoleButton = (Button) findView(R.id.positionRoleBtn);
		positionRoleButton.setOnClickListener(this);
		positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_person);

		carStatusText = (TextView) findView(R.id.carStatus);
		publicStatusText = (TextView) findView(R.id.carPublicStatus);
		hideStatusText = (TextView) findView(R.id.carHideStatus);
		initCarConditionButton();
		// A daemon timer. A cancelled Timer can take no new tasks, so a new one is made for each
		// view and onDestroyView cancels it.
		refreshTimer = new Timer(true);
		mActionBar.setCarPlateTouchListener(new CarPlateTouchHandler(this));
		findView(R.id.contentLayout).setOnTouchListener(new ContentTouchListener(this));

		// load data
		if (currentCar != null) {
			loadDrivingRecordSwitch();
			slidingDrawer.setVisibility(View.VISIBLE);
			mapButtonLayout.setVisibility(View.VISIBLE);
		} else {
			slidingDrawer.setVisibility(View.GONE);
			mapButtonLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * These keys name requests for netPost and cancelNet and pick the branch in the ui* callbacks.
	 */
	private static final String vehicleServiceTypeList = "vehicleServiceTypeList";

	private void loadServiceTypes() {
		netPost(vehicleServiceTypeList, PackagePostData.vehicleServiceTypeList(), VehicleServiceTypeListBean.class);
	}

	public String drivingRecordSwitch;
	private static final String getDrivingRecordSwitch = "getDrivingRecordSwitch";

	/**
	 * Cancels any pending request under the same key first, so only one switch reply is
	 * outstanding at a time.
	 */
	private void loadDrivingRecordSwitch() {
		if (currentCar != null) {
			cancelNet(getDrivingRecordSwitch);
			netPost(getDrivingRecordSwitch, PackagePostData.getDrivingRecordSwitch(MyApplication.getCurrentCar().objId), DrivingRecordSwitchBean.class);
		}
	}

	private void initCarConditionButton() {
		carConditionButton = (Button) findView(R.id.carcondition);
		carConditionButton.setOnClickListener(this);
		ViewStateHelper.getInstance(getActivity()).setPressedBackground(carConditionButton, R.drawable.cxz_mycar_menu_real_time_condition, R.drawable.cxz_mycar_menu_hl);
	}

	Timer refreshTimer;
	TimerTask refreshTask;
	private boolean contractOverdue = false;
	private boolean positionMode = false;
	private static final String ServiceObjsRealTrack = "serviceObjsRealTrack";
	private static final String TransformVehiclePublicState = "transformVehiclePublicState";

	/**
	 * Runs on the timer thread. It posts only when there is a car and the host MainTabActivity
	 * shows the map tab, so the timer keeps firing but sends nothing while the tab is hidden. Any
	 * earlier poll still pending is cancelled.
	 */
	final void requestRealTrack() {
		if (currentCar != null && getActivity() instanceof MainTabActivity && ((MainTabActivity) getActivity()).isMapTabSelected()) {
			cancelNet(ServiceObjsRealTrack);
			netPost(ServiceObjsRealTrack, PackagePostData.serviceObjsRealTrack(currentCar.objId), ServiceObjsRealTrackBean.class);
		}
	}

	private static final String TransformVehicleInvisibleState = "transformVehicleInvisibleState";

	/**
	 * The server takes the state as "1" or "0". The boolean is passed as the message object so
	 * that uiSuccess can apply it.
	 */
	final void updateInvisibleState(boolean invisible) {
		showProgressHUD("", TransformVehicleInvisibleState);
		String invisibleStatus = invisible ? "1" : "0";
		netPost(TransformVehicleInvisibleState, PackagePostData.transformVehicleInvisibleState(currentCar.objId, invisibleStatus), null, invisible);
	}

	/**
	 * Needs overlayManager, which onCreateView creates. It removes the old overlays, then either
	 * only centres on the user (existsContract "0") or draws a marker, grey when onlineStatus is
	 * 0, stored under objId. The camera goes to the user if the contract is overdue. Otherwise it
	 * zooms to the car, but only if both coordinates are nonzero: (0, 116.4) does not zoom.
	 */
	private void refreshCarOverlay() {
		if (currentCar != null) {
			if (overlayManager != null) {
				removeOverlays(overlayManager);
			}
			if ("0".equals(currentCar.existsContract)) {
				moveToMyLocation();
			} else {
				CarOverlay carOverlay = CarOverlay.create(
						(currentCar.onlineStatus == 0) ? BitmapFactory.decodeResource(getResources(),
								R.drawable.cxz_common_map_car_disable) : BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car),
						currentCar.latitude, currentCar.longitude);
				carOverlay.setDirection(currentCar.direction);
				carOverlay.setData(currentCar);
				overlayManager.put(currentCar.objId, carOverlay);
				addOverlays(overlayManager);
				if (contractOverdue) {
					moveToMyLocation();
				} else if (Double.compare(currentCar.latitude, 0) != 0 && Double.compare(currentCar.longitude, 0) != 0) {
					zoomToPosition(currentCar.latitude, currentCar.longitude, MyApplication.mapZoomLevel);
				}
			}
		}
	}

	private void showExpiredToast() {
		Toast.makeText(getActivity(), R.string.expiration_of_contract, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Reads serviceTypeList.detail.dataList from the vehicleServiceTypeList response that
	 * onCreateView asks for; before it arrives, or after it failed, the list is empty.
	 */
	final void showPublicInfoDialog() {
		publicInfoDialog = new CustomDialog(getActivity());
		publicInfoDialog.setContentLayout(R.layout.mycarmapforpublic);
		publicInfoDialog.setTitleText(R.string.input_public_info);
		publicInfoDialog.setPositiveListener(new PublicInfoConfirmListener(this));

		publicInfoDialog.setNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ignoreCheckChange = true;
				publicCarToggle.setChecked(false);

			}
		});
		if (!publicInfoDialog.isShowing()) {
			publicInfoDialog.show();
		}
		publicInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back or Home counts as cancel, once: on the key going down. Repeats and the key
				// going up are ignored, and returning false lets the dialog still handle the key.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) && event.getRepeatCount() == 0
						&& event.getAction() == KeyEvent.ACTION_DOWN) {

					ignoreCheckChange = true;
					publicCarToggle.setChecked(false);
				}
				return false;
			}
		});
		publicInfoEdit = (MyEditText) publicInfoDialog.findViewById(R.id.et_publicinfo);
		publicInfoEdit.setMinLength(5);
		publicInfoEdit.setMaxLength(20);
		publicInfoEdit.setHintText(getString(R.string.input_publicInfo));
		publicListView = (ListView) publicInfoDialog.findViewById(R.id.mlistview);
		publicListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A null serviceTypeList, meaning no reply has arrived yet, gives an empty list instead of
		// a null one.
		final ServiceTypeAdapter adapter = new ServiceTypeAdapter(getActivity(), R.layout.listitem_textview,
				serviceTypeList == null ? new ArrayList<VehicleServiceTypeListBean.ServiceType>() : serviceTypeList.detail.dataList);
		publicListView.setAdapter(adapter);
		publicListView.setOnItemClickListener(new ServiceTypeItemClickListener(this, adapter));
	}

	/**
	 * Set by animateMarker and read by uiSuccess.
	 */
	boolean moving;
	private Marker selectedMarker;
	/**
	 * Bound to the looper of the thread that creates the fragment. Marker frames and the delayed
	 * slide run there.
	 */
	android.os.Handler handler = new android.os.Handler();

	/**
	 * Slides the car marker from (fromLat, fromLng) to (toLat, toLng) over 30 s, one frame every 16 ms.
	 * Example: at 15000 ms the input is 0.5, and the accelerate-decelerate curve gives 0.5, which
	 * puts the marker at the midpoint.
	 */
	public void animateMarker(final double fromLat, final double fromLng, final double toLat, final double toLng) {
		if (currentCar != null) {
			// Relies on refreshCarOverlay having stored an overlay under this objId; uiSuccess
			// calls it just before scheduling the slide.
			CarOverlay carOverlay = overlayManager.getOverlays().get(currentCar.objId);
			final long start = SystemClock.uptimeMillis();
			// deltaX is the change in latitude and deltaY the change in longitude.
			final double deltaX = toLat - fromLat;
			final double deltaY = toLng - fromLng;
			final long duration = 30000;
			if (carOverlay.getMarker() != null) {
				final Marker marker = carOverlay.getMarker();
				final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
				// While true, uiSuccess drops every poll response, so no poll can redraw the marker
				// mid-slide.
				moving = true;
				handler.post(new Runnable() {
					public void run() {
						long elapsed = SystemClock.uptimeMillis() - start;
						// The fraction is capped at 1, so once 30000 ms have passed t is exactly 1
						// and the marker lands on the target.
						float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
						double lat = t * deltaX + fromLat;
						double lng = t * deltaY + fromLng;
						marker.setPosition(new LatLng(lat, lng));
						if (t < 1) {
							// About 60 frames a second, so a full 30 s slide is roughly 1875
							// frames.
							handler.postDelayed(this, 16);
						} else {
							moving = false;
						}
					}
				});
			}
		}
	}

	/**
	 * Called from the action bar's car selector. It swaps in the car and its coordinates, and
	 * resets notifyOnError so the 493 toast can show again for the new car. It does not redraw the
	 * marker or restart polling.
	 */
	@Override
	public void onCarChanged(CarInfo car) {
		notifyOnError = true;
		currentCar = car;
		latitude = currentCar.latitude;
		longitude = currentCar.longitude;
	}

	protected void updateInfo(CarOverlay carOverlay) {
		CarInfo car = (CarInfo) carOverlay.getData();
		updateToggles(car);
	}

	/**
	 * Checks the application's current car, not the field.
	 */
	public boolean checkCarAdded() {
		if (MyApplication.getCurrentCar() == null) {
			Toast.makeText(getActivity(), R.string.has_not_add_car, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Cancels the previous task and schedules a new one, since a TimerTask cannot be scheduled
	 * twice. The delay of 0 makes the first poll immediate, then one follows every 15000 ms.
	 * refreshTimer must already exist, so this needs initViews to have run.
	 */
	public void startRefreshTimer() {
		if (refreshTimer != null && refreshTask != null) {
			refreshTask.cancel();
		}
		refreshTask = new TimerTask() {

			@Override
			public void run() {
				requestRealTrack();
			}

		};
		refreshTimer.schedule(refreshTask, 0, 15 * 1000);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	View infoWindowView = null;

	/**
	 * Inflates a new view on every call, which points the toggle fields into the current window.
	 * It records the marker so that map clicks and the 5 s delayed tasks can hide its window.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		infoWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.mycar_info_change, null);
		CarOverlay carOverlay = findOverlay(overlayManager, marker);
		updateInfo(carOverlay);
		selectedMarker = marker;
		return infoWindowView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	/**
	 * Acts only when the new state differs from the stored flag. Turning public on opens a confirm
	 * dialog if the car is hidden, otherwise the info dialog; turning it off posts public = false.
	 * Turning hide on opens a confirm dialog if the car is public, otherwise it posts hidden =
	 * true; turning it off posts hidden = false. Only the public toggle consumes
	 * ignoreCheckChange.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (currentCar == null) {
			return;
		}
		if (buttonView.equals(publicCarToggle)) {
			if (!ignoreCheckChange) {
				if (isChecked && currentCar.ispublic == 0) {
					if (currentCar.invisibleStatus == 1) {
						showConfirmDialog(R.string.open_vehicle_share_tip, true);
					} else {
						showPublicInfoDialog();
					}
				} else if (!isChecked && currentCar.ispublic == 1) {
					updatePublicState(false, "", "");
				}
			} else {
				ignoreCheckChange = false;
			}
		} else if (buttonView.equals(hideLocationToggle)) {
			if (isChecked && currentCar.invisibleStatus == 0) {
				if (currentCar.ispublic == 1) {
					showConfirmDialog(R.string.close_vehilce_share_tip, false);
				} else {
					updateInvisibleState(true);
				}
			} else if (!isChecked && currentCar.invisibleStatus == 1) {
				updateInvisibleState(false);
			}
		}
	}

	private static final String closeNavigateTask = "closeNavigateTask";

	@Override
	public void onClick(View v) {
		// Navigation needs a car, a bound car and an existsContract other than "0". It goes to the
		// latitude/longitude fields. With existsContract "0" and no overdue contract, the click
		// shows nothing.
		if (v.equals(navigationButton)) {
			if (checkCarAdded()) {
				if (!MyApplication.getCurrentCar().isBinded()) {
					showToast(getString(R.string.showtoast_msg));
				} else if ("0".equals(currentCar.existsContract)) {
					if (contractOverdue) {
						showExpiredToast();
					}
				} else {
					navigateTo(latitude, longitude);
				}
			}
		} else if (v.equals(carHistoryButton)) {
			if (checkCarAdded()) {
				if ("0".equals(drivingRecordSwitch)) {
					Toast.makeText(getActivity(), getString(R.string.toast_switchval_msg), Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(getActivity(), CarHistoryListActivity.class);
					startActivity(intent);
				}
			}
		} else if (v.equals(positionRoleButton)) {
			// A two-press switch. The first press centres on the user and shows the car icon, but
			// falls back to the person icon and mode when there is no car or the car is unbound.
			// The second press restores the person icon and tries to centre on the car.
			if (positionMode == false) {
				moveToMyLocation();
				positionMode = true;
				positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_car);
				if (currentCar != null) {
					if (currentCar.isBind == 0) {
						showToast(getString(R.string.curcarinfo_isbind_msg));
						positionMode = false;
						positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_person);
					}
				} else {
					positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_person);
					positionMode = false;
				}
			} else {
				positionRoleButton.setBackgroundResource(R.drawable.cxz_location_button_location_person);
				positionMode = false;
				if (currentCar == null) {
					showToast(getString(R.string.curcarinfo_null_msg));
				} else if (currentCar.isBind == 0) {
					moveToMyLocation();
					showToast(getString(R.string.curcarinfo_isbind_msg));
				} else if (contractOverdue) {
					showToast(getString(R.string.isout_msg));
				} else if (Double.compare(currentCar.latitude, 0) != 0 && Double.compare(currentCar.longitude, 0) != 0) {
					moveToPosition(currentCar.latitude, currentCar.longitude);
				} else {
					startRefreshTimer();
				}
			}
		} else if (v == carConditionButton) {
			// Same checks as navigation before opening the live-condition screen.
			if (checkCarAdded()) {
				if (!MyApplication.getCurrentCar().isBinded()) {
					showToast(getString(R.string.showtoast_msg));
				} else if ("0".equals(currentCar.existsContract)) {
					if (contractOverdue) {
						showExpiredToast();
					}
				} else {
					Intent intent = new Intent(getActivity(), RealConditionAcitivity.class);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// overlayManager is created before loadCurrentCar, because an overdue contract makes
		// loadCurrentCar reach refreshCarOverlay, which stores into it. Service types are
		// requested first so the public dialog can list them.
		View view = inflater.inflate(R.layout.mycarmap, null);
		loadServiceTypes();
		overlayManager = new CarOverlayManager();
		loadCurrentCar();
		setupMap();
		setAutoLocate(true);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Drops references to the old view tree, toggles and dialogs.
		super.onDestroyView();
		slidingDrawer = null;
		mapButtonLayout = null;
		navigationButton = null;
		carHistoryButton = null;
		carPlateText = null;
		speedText = null;
		timeText = null;
		carStatusText = null;
		publicStatusText = null;
		hideStatusText = null;
		publicCarToggle = null;
		hideLocationToggle = null;
		positionRoleButton = null;
		carConditionButton = null;
		publicInfoEdit = null;
		publicListView = null;
		publicInfoDialog = null;
		infoWindowView = null;
		// initViews makes a new timer with the next view.
		refreshTimer.cancel();
	}

	/**
	 * On a car update: refreshes the action bar and reloads the car. Only a bound car with a
	 * position gets a redrawn marker and restarted polling. The drawer and buttons are shown or
	 * hidden to match, and the plate text is updated.
	 */
	public void onEventMainThread(CarUpdateEvent event) {
		if (mActionBar != null && this instanceof CarChangeListener) {
			mActionBar.refreshCarInfo();
		}
		loadCurrentCar();
		currentCar = MyApplication.getCurrentCar();
		if (currentCar != null) {
			// Uses the coordinates just copied by loadCurrentCar; one nonzero coordinate is enough
			// here.
			if (currentCar.isBinded() && (latitude != 0 || longitude != 0)) {
				refreshCarOverlay();
				startRefreshTimer();
			}
			loadDrivingRecordSwitch();
			slidingDrawer.setVisibility(View.VISIBLE);
			mapButtonLayout.setVisibility(View.VISIBLE);
		} else {
			slidingDrawer.setVisibility(View.GONE);
			mapButtonLayout.setVisibility(View.GONE);
		}
		if (carPlateText != null) {
			carPlateText.setText(currentCar == null ? getString(R.string.no_vehicles) : currentCar.getLpnoName());
		}
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMapClick(LatLng latLng) {
		if (selectedMarker != null && selectedMarker.isInfoWindowShown()) {
			selectedMarker.hideInfoWindow();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only the task is cancelled, so the timer stays usable for onResume's startRefreshTimer.
		if (refreshTimer != null && refreshTask != null) {
			refreshTask.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		carPlateText.setText(currentCar == null ? getString(R.string.no_vehicles) : currentCar.getLpnoName());
		mActionBar.getMenuButton().setVisibility(View.GONE);
		// Polling resumes only for a bound car with a position.
		if (currentCar != null && currentCar.isBinded() && (latitude != 0 || longitude != 0)) {
			refreshCarOverlay();
			startRefreshTimer();
		}
	}

	/**
	 * Makes sure the poll's 493 toast shows once per car, until onCarChanged sets this back to
	 * true.
	 */
	private boolean notifyOnError = true;

	@Override
	public void uiError(OFNetMessage message) {
		// Poll errors skip the base class's handling; all other errors go to it.
		if (!ServiceObjsRealTrack.equals(message.threadName)) {
			super.uiError(message);
		}
		if (ServiceObjsRealTrack.equals(message.threadName)) {
			// On result 493, the labels fall back to the stored car's state and the speed shows
			// zero. The toast appears only the first time.
			if (message.responsebean.result == 493) {
				if (notifyOnError) {
					Toast.makeText(getActivity(), message.responsebean.resultNote, Toast.LENGTH_SHORT).show();
				}
				this.notifyOnError = false;
				speedText.setText("0.0km/h");
				String statusText = DateUtils.getOnlineStatusText(currentCar.onlineStatus);
				carStatusText.setText(statusText);
				if (currentCar.ispublic == 1) {
					publicStatusText.setVisibility(View.VISIBLE);
				} else {
					publicStatusText.setVisibility(View.GONE);
				}
				if (currentCar.invisibleStatus == 1) {
					hideStatusText.setVisibility(View.VISIBLE);
				} else {
					hideStatusText.setVisibility(View.GONE);
				}
				// Marking the contract as "0" makes later overlay redraws skip the marker and
				// blocks navigation and live condition. A later successful poll sets it back to
				// "1".
				if (!"0".equals(currentCar.existsContract)) {
					currentCar.existsContract = "0";
				}
			}

		}
		// A failed state change puts both toggles back to the stored flags. For the public toggle,
		// the flag is set first so that the change event is skipped.
		if (TransformVehicleInvisibleState.equals(message.threadName)) {
			if (currentCar != null) {
				publicCarToggle.setChecked(currentCar.ispublic == 1);
				hideLocationToggle.setChecked(currentCar.invisibleStatus == 1);
			}
		} else if (TransformVehiclePublicState.equals(message.threadName)) {
			ignoreCheckChange = true;
			if (currentCar != null) {
				hideLocationToggle.setChecked(currentCar.invisibleStatus == 1);
				publicCarToggle.setChecked(currentCar.ispublic == 1);
			}
		}
	}

	@Override
	public void uiFailure(OFNetMessage message) {
		if (ServiceObjsRealTrack.equals(message.threadName)) {
		}
		// Same rollback as in uiError, for requests that fail outright.
		if (TransformVehicleInvisibleState.equals(message.threadName)) {
			if (currentCar != null) {
				publicCarToggle.setChecked(currentCar.ispublic == 1);
				hideLocationToggle.setChecked(currentCar.invisibleStatus == 1);
			}
		} else if (TransformVehiclePublicState.equals(message.threadName)) {
			ignoreCheckChange = true;
			if (currentCar != null) {
				hideLocationToggle.setChecked(currentCar.invisibleStatus == 1);
				publicCarToggle.setChecked(currentCar.ispublic == 1);
			}
		}
	}

	@Override
	public void uiSuccess(OFNetMessage message) {
		super.uiSuccess(message);
		// Poll responses arriving during a marker slide are dropped after the base class has seen them.
		if (moving && message.threadName.equals(ServiceObjsRealTrack)) {
			return;
		}
		// Reads the first tracked object, so get(0) throws if objList is empty.
		if (message.threadName.equals(ServiceObjsRealTrack)) {
			final ServiceObjsRealTrackBean.Track realTrack = ((ServiceObjsRealTrackBean) message.responsebean).detail.objList.get(0);
			// An empty posSpeed shows the unknown-speed text; "42" becomes "42km/h".
			String speedString = TextUtils.isEmpty(realTrack.posSpeed) ? getString(R.string.speed_unknow) : realTrack.posSpeed + "km/h";
			speedText.setText(speedString);
			timeText.setText(realTrack.posTime);
			String statusText = DateUtils.getOnlineStatusText(realTrack.onlineStatus);
			carStatusText.setText(statusText);
			if (realTrack.ispublic == 1) {
				publicStatusText.setVisibility(View.VISIBLE);
			} else {
				publicStatusText.setVisibility(View.GONE);
			}
			if (realTrack.invisibleStatus == 1) {
				hideStatusText.setVisibility(View.VISIBLE);
			} else {
				hideStatusText.setVisibility(View.GONE);
			}
			// latitude and longitude are not written here, so each poll is compared with the
			// position from the last load or car switch.
			if (this.latitude != realTrack.latitude || this.longitude != realTrack.longitude) {
				// The marker is redrawn at the previous point and then slid to the new one a
				// second later.
				currentCar.latitude = realTrack.lastLatitude;
				currentCar.longitude = realTrack.lastLongitude;
				currentCar.onlineStatus = realTrack.onlineStatus;
				currentCar.direction = realTrack.getposDirection();
				refreshCarOverlay();
				// The distance is in metres. A jump of 100 m or more by an offline car
				// (onlineStatus 0) gets no slide, so a 150 m jump stays at the last point. Any
				// other change slides after 1000 ms.
				if (AMapUtils.calculateLineDistance(new LatLng(realTrack.lastLatitude, realTrack.lastLongitude), new LatLng(realTrack.latitude,
						realTrack.longitude)) >= 100
						&& currentCar.onlineStatus == 0) {
				} else {
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							animateMarker(realTrack.lastLatitude, realTrack.lastLongitude, realTrack.latitude, realTrack.longitude);
						}
					}, 1000);
				}
			} else if (this.latitude == 0 && longitude == 0) {
				Toast.makeText(getActivity(), R.string.car_no_position, Toast.LENGTH_LONG).show();
			}
			// Stores the poll's flags. Setting existsContract to "1" undoes an earlier 493 mark.
			currentCar.ispublic = realTrack.ispublic;
			currentCar.invisibleStatus = realTrack.invisibleStatus;
			currentCar.existsContract = "1";
		} else if (TransformVehiclePublicState.equals(message.threadName)) {
			// Holds the Boolean given to netPost. The car, the label, the application's current
			// car and the matching entry in the user's car list (by objId) are all updated, and
			// the info window closes after 5000 ms.
			boolean isPublic = (Boolean) message.object;
			currentCar.ispublic = isPublic ? 1 : 0;
			// ispublic was already set, so the change event this raises matches no branch.
			publicCarToggle.setChecked(isPublic);
			if (currentCar.ispublic == 1) {
				publicStatusText.setVisibility(View.VISIBLE);
			} else {
				publicStatusText.setVisibility(View.GONE);
			}
			MyApplication.setCurrentCar(currentCar);
			ArrayList<CarInfo> listData = MyApplication.getUserData().carList;
			for (int i = 0; i < listData.size(); i++) {
				CarInfo listCar = listData.get(i);
				if (listCar.objId.equals(currentCar.objId)) {
					listCar.ispublic = currentCar.ispublic;
				}
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (selectedMarker != null) {
						if (selectedMarker.isInfoWindowShown()) {
							selectedMarker.hideInfoWindow();
						}
					}
				}
			}, 5000);
		} else if (TransformVehicleInvisibleState.equals(message.threadName)) {
			boolean isHidden = (Boolean) message.object;
			// The same write-back as the public branch, for the hidden flag.
			currentCar.invisibleStatus = isHidden ? 1 : 0;
			hideLocationToggle.setChecked(isHidden);
			if (currentCar.invisibleStatus == 1) {
				hideStatusText.setVisibility(View.VISIBLE);
			} else {
				hideStatusText.setVisibility(View.GONE);
			}
			MyApplication.setCurrentCar(currentCar);
			ArrayList<CarInfo> listData = MyApplication.getUserData().carList;
			for (int i = 0; i < listData.size(); i++) {
				CarInfo listCar = listData.get(i);
				if (listCar.objId.equals(currentCar.objId)) {
					listCar.invisibleStatus = currentCar.invisibleStatus;
				}
			}
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (selectedMarker != null) {
						if (selectedMarker.isInfoWindowShown()) {
							selectedMarker.hideInfoWindow();
						}
					}
				}
			}, 5000);
		}  else if (message.threadName.equals(getDrivingRecordSwitch)) {
			DrivingRecordSwitchBean switchBean = (DrivingRecordSwitchBean) message.responsebean;
			// "0" hides the history button, and onClick checks the same string. Any other value,
			// including null before a reply arrives, shows the button and allows history.
			drivingRecordSwitch = switchBean.detail.switchVal;
			if ("0".equals(drivingRecordSwitch)) {
				carHistoryButton.setVisibility(View.GONE);
			} else {
				carHistoryButton.setVisibility(View.VISIBLE);
			}
		} else if (vehicleServiceTypeList.equals(message.threadName)) {
			// Kept for showPublicInfoDialog's service-type list.
			serviceTypeList = (VehicleServiceTypeListBean) message.responsebean;
		} else if (closeNavigateTask.equals(message.threadName)) {
			// Clears the saved navigation info in preferences.
			NavigateInfo.clear(PreferencesHelper.getPreferences(getActivity()));
		}
	}
}
