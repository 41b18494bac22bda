/*
 * Screen for sending a navigation task to a vehicle: the user picks a search type, finds or
 * recalls a vehicle, picks a destination on the map fragment, and sends. searchType and
 * selectedVehicle are the shared state: the listener classes write them, searchVehicle and
 * navigateToVehicle read them, and uiSuccess routes each server reply by its thread name. A search
 * reply fills the input box's dropdown; a successful navigation reply saves the vehicle to the
 * current type's history, stores task details in preferences and draws the route.
 */
package com.tordalia.app.ui.activity.shake;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.NavigateResponseBean;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.bean.searchVehicle4CheXingZhe;
import com.tordalia.app.bean.searchVehicle4CheXingZhe.SearchRes;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.ValidateUtil;
import com.tordalia.zhongfanbao.R;

import java.util.List;

public class ShakeNaviActivity extends BaseActivtiy implements View.OnClickListener, VehicleSelectListener {
	// search type 0 & 1 & 2 for LPNO/ALIAS/MOBILE
	int searchType = 0;
	AutoCompleteTextView lpnoEdit, dropEdit;
	ImageButton historyButton;
	Button searchButton;
	/**
	 * Vehicle that a navigation request targets; set by the dropdown listener or the map, and
	 * cleared when the search type changes. navigateToVehicle posts only when it is set.
	 */
	SearchRes selectedVehicle;
	MapSelectFragment mapFragment;
	LocationTracker locationTracker;

	public void searchWithInput() {
		// In mode 0 the key is the selected vehicle's mobile, or empty when nothing is picked;
		// other modes use the raw input. Example: mode 0 with a plate typed but no result picked
		// gives an empty key, which navigateToVehicle answers with the shake_navi_alert toast.
		String searchKey = searchType == 0 ? selectedVehicle != null ? selectedVehicle.mobile : "" : lpnoEdit.getText().toString();
		navigateToVehicle(searchKey);
	}
	
	@Override
	public void onVehicleSelected(VehicleListBean.Vehicle vehicle) {
		// A vehicle picked on the map replaces the selection; serviceTypeId is not among the
		// copied fields, and the input box shows the field that matches the current mode.
		selectedVehicle = new SearchRes();
		selectedVehicle.objId = vehicle.vehicleId;
		selectedVehicle.userName = vehicle.ownerName;
		selectedVehicle.idName = vehicle.idName;
		selectedVehicle.lpno = vehicle.licensePlateNo;
		selectedVehicle.picture = vehicle.logoPath;
		selectedVehicle.direction = vehicle.direction;
		selectedVehicle.onlineStatus = vehicle.onlineStatus;
		selectedVehicle.longitude = vehicle.longitude;
		selectedVehicle.latitude = vehicle.latitude;
		selectedVehicle.mobile = vehicle.mobilePhone;
		selectedVehicle.userId = vehicle.userId;
		if (searchType == 0)
			lpnoEdit.setText(selectedVehicle.lpno);
		else if (searchType == 1)
			lpnoEdit.setText(selectedVehicle.idName);
		else if (searchType == 2)
			lpnoEdit.setText(selectedVehicle.mobile);
	}
	
	private void searchVehicle(boolean alertMsg) {
		String txtValue = lpnoEdit.getText().toString();
		// Each mode fills exactly one of the three search parameters: mode 0 the first, mode 2 the
		// second, mode 1 the third. All use the same thread name, so uiSuccess handles their
		// replies alike.
		if (searchType == 0) {
			if (TextUtils.isEmpty(txtValue)) {
				Toast.makeText(this, R.string.vehicleIdnotnull, Toast.LENGTH_SHORT).show();
			} else {
				showProgressHUD(null, "searchVehicle4xfinder4personal");
				netPost("searchVehicle4xfinder4personal", PackagePostData.searchVehicle4xfinder4personal(txtValue, null, null), searchVehicle4CheXingZhe.class, alertMsg);
			}
		} else if (searchType == 2) {
			if (!TextUtils.isEmpty(txtValue) && ValidateUtil.isMobileNumber(txtValue)) {
				showProgressHUD(null, "searchVehicle4xfinder4personal");
				netPost("searchVehicle4xfinder4personal", PackagePostData.searchVehicle4xfinder4personal(null, txtValue, null), searchVehicle4CheXingZhe.class, alertMsg);
			} else
				Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();

		} else if (searchType == 1) {
			if (TextUtils.isEmpty(txtValue)) {
				Toast.makeText(this, R.string.hint_input_navi_vehicle_alias, Toast.LENGTH_SHORT).show();
			} else {
				showProgressHUD(null, "searchVehicle4xfinder4personal");
				netPost("searchVehicle4xfinder4personal", PackagePostData.searchVehicle4xfinder4personal(null, null, txtValue), searchVehicle4CheXingZhe.class, alertMsg);
			}
		}
	}
	
	private void navigateToVehicle(String keyWord) {
		String targetAddress = mapFragment.getAddress();
		double endLongitude = mapFragment.getLongitude();
		double endLatitude = mapFragment.getLatitude();

		// A destination address from the map fragment is required before anything else is checked.
		if (TextUtils.isEmpty(targetAddress)) {
			Toast.makeText(getBaseContext(), R.string.input_navi_address, Toast.LENGTH_LONG).show();
		} else {
			String inputText = lpnoEdit.getText().toString();
			// An empty key means no vehicle is chosen; mode 0 then tells an empty box apart from
			// text that has not been searched and picked.
			if (TextUtils.isEmpty(keyWord)) {
				if (searchType == 0) {
					if(TextUtils.isEmpty(inputText)) {
						Toast.makeText(getBaseContext(), R.string.lpno_error, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getBaseContext(), R.string.shake_navi_alert, Toast.LENGTH_LONG).show();
					}
				} else if (searchType == 2) {
					Toast.makeText(getBaseContext(), R.string.hint_input_navi_mobile, Toast.LENGTH_LONG).show();
				} else if (searchType == 1) {
					Toast.makeText(getBaseContext(), R.string.hint_input_navi_vehicle_alias, Toast.LENGTH_LONG).show();
				}
			} else {
				// With a key, mode 0 still validates the typed text as a plate, and a non-empty
				// key there already implies a selection. Modes 1 and 2 must have a picked vehicle,
				// because the request below reads selectedVehicle's userId and objId.
				if(searchType == 0) {
					// vehicle code
					if (!ValidateUtil.isLicensePlate(inputText)) {
						Toast.makeText(getBaseContext(), R.string.lpno_error, Toast.LENGTH_LONG).show();
						return;
					}
				} else if(searchType == 2) {
					if(selectedVehicle == null) {
						// With no selection in mobile mode both branches stop; only the toast
						// differs.
						if (!ValidateUtil.isMobileNumber(inputText)) {
							Toast.makeText(getBaseContext(), R.string.mobile_error, Toast.LENGTH_LONG).show();
							return;
						} else {
							Toast.makeText(getBaseContext(), R.string.shake_navi_alert, Toast.LENGTH_LONG).show();
							return;
						}
					}
				} else if(searchType == 1) {
					if(selectedVehicle == null) {
						Toast.makeText(getBaseContext(), R.string.shake_navi_alert, Toast.LENGTH_LONG).show();
						return;
					}
				}
				// The thread name navigateVehicle is matched in uiSuccess; the end point sent is
				// the map fragment's coordinates.
				showProgressHUD(null, "navigateVehicle");
				netPost("navigateVehicle",
						PackagePostData.startVehicleNavigateTask(selectedVehicle.userId, 
								String.valueOf(endLongitude), 
								String.valueOf(endLatitude), selectedVehicle.objId, 
								"1", 
								targetAddress, MyApplication.getInstance().userId, null, null, null), 
								NavigateResponseBean.class);
			}
		}
	}
	
	private void initViews() {
		dropEdit = (AutoCompleteTextView) findView(R.id.navi_drop_edittext);
		// Label order must match positions 0, 1 and 2 handled in SearchTypeItemListener.
		String[] items = {"车牌号","车辆别名","手机号"};
		dropEdit.setAdapter(new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, items));
		dropEdit.setOnClickListener(this);
		
		dropEdit.setOnItemClickListener(new SearchTypeItemListener(this));
		
		lpnoEdit = (AutoCompleteTextView) findView(R.id.navi_lpno_edittext);
		historyButton = (ImageButton) findView(R.id.navi_lpno_history);
		historyButton.setOnClickListener(this);
		
		// The start mode is 0, so only plate history decides whether the history button appears at
		// first.
		List<PlateHistory> histories = PlateHistory.getAll();
		if(histories.size()>0)
			historyButton.setVisibility(View.VISIBLE);
		// Both search results and history rows end up in this box's dropdown, and one listener
		// handles either kind.
		lpnoEdit.setOnItemClickListener(new HistoryItemListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shakesnavi);
		setTitles(R.string.shake_navi);
		setRightBtn(R.string.send, new SendClickListener(this));

		// The fragment lookup needs the layout set above; the activity then registers as its
		// vehicle listener.
		mapFragment = (MapSelectFragment) getSupportFragmentManager().findFragmentById(R.id.mapfragment);
		mapFragment.setVehicleSelectListener(this);

		initViews();

		searchButton = (Button)findViewById(R.id.navi_btn_search);
		searchButton.setOnClickListener(this);

		// Tracking starts and stops in onResume and onPause, so the tracker must exist by then.
		locationTracker = new LocationTracker(this);
		locationTracker.setCallback(new TrackingCallback(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapFragment.release();
	}

	/**
	 * 
	 * @see android.app.Activity#onPause()
	 * stop location tracking
	 */
	@Override
	protected void onPause() {
		locationTracker.stop();
		super.onPause();
	}
	
	/**
	 * 
	 * @see android.app.Activity#onResume()
	 * start location tracking
	 */
	@Override
	protected void onResume() {
		locationTracker.start();
		super.onResume();
	}
	@Override
	public void onClick(View v) {
		// The history dropdown replaces the input box's adapter with the current mode's saved
		// records; a tap on one goes to HistoryItemListener's matching branch.
		if (v == historyButton) {
			if(searchType == 0) {
				List<PlateHistory> histories = PlateHistory.getAll();
				ArrayAdapter<PlateHistory> adapter = new ArrayAdapter<PlateHistory>(getBaseContext(), android.R.layout.simple_dropdown_item_1line, histories);
				lpnoEdit.setAdapter(adapter);
				lpnoEdit.showDropDown();
			} else if(searchType == 2) {
				List<MobileHistory> histories = MobileHistory.getAll();
				ArrayAdapter<MobileHistory> adapter = new ArrayAdapter<MobileHistory>(getBaseContext(), android.R.layout.simple_dropdown_item_1line, histories);
				lpnoEdit.setAdapter(adapter);
				lpnoEdit.showDropDown();
			} else if(searchType == 1) {
				List<AliasHistory> histories = AliasHistory.getAll();
				ArrayAdapter<AliasHistory> adapter = new ArrayAdapter<AliasHistory>(getBaseContext(), android.R.layout.simple_dropdown_item_1line, histories);
				lpnoEdit.setAdapter(adapter);
				lpnoEdit.showDropDown();
			}
		} else if(v == dropEdit){
			dropEdit.showDropDown();
		} else if(v.getId() == R.id.navi_btn_search) {
			// The map fragment is cleared before each manual search; alertMsg false is passed
			// through to netPost.
			mapFragment.clearMap();
			searchVehicle(false);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		super.uiSuccess(netMessage);
		// Replies are told apart by the thread name given to netPost.
		if ("searchVehicle4xfinder4personal".equals(netMessage.threadName)) {
			searchVehicle4CheXingZhe searchBean = (searchVehicle4CheXingZhe) netMessage.responsebean;
			List<SearchRes> results = searchBean.detail.objList;
			// A non-empty result list becomes the input box's adapter and is shown at once; a null
			// or empty list only shows a toast.
			if (results != null && results.size() > 0) {
				VehicleResultAdapter adapter = new VehicleResultAdapter(this, getBaseContext(), R.layout.listitem_textview, searchBean.detail.objList);
				lpnoEdit.setAdapter(adapter);
				lpnoEdit.showDropDown();
			} else {
				Toast.makeText(this, "很抱歉，没有搜索到相关车辆!", Toast.LENGTH_LONG).show();
			}

		} else if ("navigateVehicle".equals(netMessage.threadName)) {
			NavigateResponseBean responsebean = (NavigateResponseBean) netMessage.responsebean;
			// A vehicle at exactly 0,0 is taken as having no position, so nothing is saved or
			// drawn.
			if(selectedVehicle.latitude==0 && selectedVehicle.longitude==0) {
				Toast.makeText(this, "您选择的车辆暂无位置信息，无法为您提供导航服务!", Toast.LENGTH_LONG).show();
			} else {
				// The vehicle is saved to the current mode's history; any mode other than 0 or 2
				// goes to alias history.
				if(searchType == 0) {
					PlateHistory history = new PlateHistory();
					history.lpno = selectedVehicle.lpno;
					history.objId = selectedVehicle.objId;
					history.mobile = selectedVehicle.mobile;
					history.latitude = selectedVehicle.latitude;
					history.longitude = selectedVehicle.longitude;
					history.onlineStatus = selectedVehicle.onlineStatus;
					history.userId = selectedVehicle.userId;
					history.idName = selectedVehicle.idName;
					history.serviceTypeId = selectedVehicle.serviceTypeId;
					PlateHistory.add(history);
					history.save();
				} else if(searchType == 2){
					MobileHistory history = new MobileHistory();
					history.lpno = selectedVehicle.lpno;
					history.objId = selectedVehicle.objId;
					history.mobile = selectedVehicle.mobile;
					history.latitude = selectedVehicle.latitude;
					history.longitude = selectedVehicle.longitude;
					history.onlineStatus = selectedVehicle.onlineStatus;
					history.userId = selectedVehicle.userId;
					history.idName = selectedVehicle.idName;
					history.serviceTypeId = selectedVehicle.serviceTypeId;
					MobileHistory.add(history);
					history.save();
				} else {
					AliasHistory history = new AliasHistory();
					history.lpno = selectedVehicle.lpno;
					history.objId = selectedVehicle.objId;
					history.mobile = selectedVehicle.mobile;
					history.latitude = selectedVehicle.latitude;
					history.longitude = selectedVehicle.longitude;
					history.onlineStatus = selectedVehicle.onlineStatus;
					history.userId = selectedVehicle.userId;
					history.idName = selectedVehicle.idName;
					history.serviceTypeId = selectedVehicle.serviceTypeId;
					AliasHistory.add(history);
					history.save();
				}
				// Task details are stored only for a non-null, non-empty taskId. The vehicle's
				// position is stored as the start point and the map fragment's point as the end
				// point.
				if (!"".equals(responsebean.detail.taskId) && responsebean.detail.taskId != null) {
					SharedPreferences.Editor editor = PreferencesHelper.getPreferences(this).edit();
					editor.putString("taskId", responsebean.detail.taskId);
					editor.putString("startTime", String.valueOf(System.currentTimeMillis()));
					editor.putString("splatitude", String.valueOf(selectedVehicle.latitude));
					editor.putString("splongitude", String.valueOf(selectedVehicle.longitude));
					editor.putString("eplatitude", String.valueOf(mapFragment.getLatitude()));
					editor.putString("eplongitude", String.valueOf(mapFragment.getLongitude()));
					editor.putString("currentStateWord", "导航发送成功，请等待……");
					editor.putString("currentStatus", "0");
					editor.putString("vehicleId", selectedVehicle.objId);
					editor.putString("vehiclephone", selectedVehicle.mobile);
					editor.putString("vehiclephoned", selectedVehicle.mobile);
					editor.putString("receuserid", selectedVehicle.userId);
					editor.commit();

				}
				// The route is drawn even when no taskId was returned.
				mapFragment.drawNavigation(selectedVehicle);
			}
		}
	}
}
