/*
 * Shows the user's cars from MyApplication.carList one at a time in a ViewPager with previous and
 * next arrows, and lets the user share, hide, delete or unbind the shown car, buy service for it,
 * or open its details. currentIndex and currentCar track the shown car, and showCar redraws the
 * labels and buttons from it. Each request goes out through netPost under a thread name. uiSuccess
 * and uiError branch on that name, update currentCar, store carList as JSON under "mycars", and
 * post a CarUpdateEvent five seconds later. EventBus delivers CarUpdateEvent and
 * VehicleInfoChangedEvent on the main thread; the fragment registers in onCreate and unregisters
 * in onDestroy.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarAddParams;
import com.tordalia.app.adapter.ServiceTypeAdapter;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.bean.VehicleServiceTypeListBean;
import com.tordalia.app.event.CarUpdateEvent;
import com.tordalia.app.event.VehicleInfoChangedEvent;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.info.PreferenceKeys;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.CarAddActivity;
import com.tordalia.app.ui.activity.CarSetHasActivity;
import com.tordalia.app.ui.activity.CarSetNoActivity;
import com.tordalia.app.ui.activity.MainTabActivity;
import com.tordalia.app.ui.activity.MyVehicleDetailActivity;
import com.tordalia.app.ui.activity.WifiManageActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.oxygen.widget.CommonDialog;
import com.tordalia.zhongfanbao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyCarInfoFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout iconRelative = null;
	private LinearLayout carDetailInfo = null;
	private ViewPager carIconGallery = null;
	private TextView lpnoText = null;
	private TextView lpnoNameText = null;
	private RelativeLayout baseInfoRelative = null;
	private RelativeLayout saleRelative = null;
	private RelativeLayout insuranceRelative = null;
	private TextView serviceStartTimeText = null;
	private TextView serviceEndTimeText = null;
	private Button purchaseButton = null;
	ToggleButton shareToggle = null;
	private Button addButton = null;
	private Button deleteButton = null;
	private Button wifiButton = null;
	private TextView addDetailText = null;
	private TextView hasShareText = null;
	private ImageButton previousCarButton = null;
	private ImageButton nextCarButton = null;
	/**
	 * Host activity, cast in onAttach; used as the Context for intents and dialogs.
	 */
	MainTabActivity mainTabActivity;
	private CarIconPagerAdapter carIconAdapter;

	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;

	/**
	 * One picture path per car, in carList order, rebuilt by refreshCarViews; its size limits how
	 * far the next arrow can page.
	 */
	ArrayList<String> picturePaths = new ArrayList<String>();

	/**
	 * Copies of every car in carList as VehicleBean.Vehicle, rebuilt on each showCar; the purchase
	 * button hands over the entry at currentIndex.
	 */
	private ArrayList<VehicleBean.Vehicle> vehicles = new ArrayList<VehicleBean.Vehicle>();
	/**
	 * Last vehicleServiceTypeList response; null until one succeeds, and then the service-type
	 * dialog shows an empty list.
	 */
	VehicleServiceTypeListBean serviceTypeListBean;
	/**
	 * Row tapped in the service-type dialog; reset to null each time the dialog opens, and the
	 * dialog's OK does nothing while it is null.
	 */
	VehicleServiceTypeListBean.ServiceType selectedServiceType;
	MyEditText publicInfoEdit = null;
	private ListView publicInfoList = null;
	CommonDialog publicInfoDialog = null;
	/**
	 * Set by showCar: false for an unbound car, true for a bound one; chooses CarSetHasActivity or
	 * CarSetNoActivity for the purchase button.
	 */
	private boolean hasContract = false;
	/**
	 * Set by showCar; chooses between the delete dialog and the unbind dialog.
	 */
	private boolean canDelete = false;
	/**
	 * Index into carList of the shown car. It comes from defaultPrivIndex in bindViews and changes
	 * on page selection, delete and CarUpdateEvent.
	 */
	int currentIndex;
	/**
	 * The CarInfo element taken from carList, not a copy made here, so field writes on it also
	 * change that list entry.
	 */
	CarInfo currentCar;
	/**
	 * Guards the share toggle. While true, its listener does nothing and showCar stops syncing it
	 * from the car, so setChecked calls made while a dialog or request is pending do not start
	 * another round. It is reset in onCreateView, by the previous and next buttons, and when a
	 * round ends: confirmed, refused or cancelled.
	 */
	boolean publicStateChanged = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainTabActivity; any other activity makes this cast throw
		// ClassCastException.
		mainTabActivity=(MainTabActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();
		// The default car logo shows while loading, on failure and for an empty URI. Images are
		// cached in memory and on disk, and RoundedBitmapDisplayer(0) rounds with a radius of
		// zero.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageOnFail(R.drawable.cxz_condition_index_icon_car_logo_default)
				.showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(0)).build();
		// Registration spans the fragment's life, not its view's, so the event handlers can run
		// after onDestroyView has nulled the views.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_vehicle_info, container, false);
		// Order matters: bindViews creates the adapter and picks currentIndex, and refreshCarViews
		// then fills picturePaths before showCar reads carList.
		bindViews(view);
		bindListeners();
		refreshCarViews();
		// Cleared so showCar syncs the share toggle from the car instead of skipping it.
		publicStateChanged = false;
		showCar(currentIndex);		//显示车辆
		// The pager moves only if carList is non-empty and the stored default index is in range,
		// the same case in which bindViews took currentIndex from it; otherwise the pager stays on
		// its first page.
		if(MyApplication.getInstance().carList != null && MyApplication.getInstance().carList.size() > 0 && MyApplication.getInstance().defaultPrivIndex < MyApplication.getInstance().carList.size()) {
			carIconGallery.setCurrentItem(currentIndex);
		}
		// Fetched each time the view is built, so the service-type dialog has rows once the
		// response arrives.
		requestServiceTypes();	//获取车主服务
		return view;
	}

	private void bindViews(View contentView) {
		iconRelative = (RelativeLayout) contentView.findViewById(R.id.icon_relative);
		carDetailInfo = (LinearLayout) contentView.findViewById(R.id.car_detail_info);
		carIconGallery = (ViewPager) contentView.findViewById(R.id.car_icon_gallery);
		carIconAdapter = new CarIconPagerAdapter(this);
		previousCarButton = (ImageButton) contentView.findViewById(R.id.previous_car_btn);
		nextCarButton = (ImageButton) contentView.findViewById(R.id.next_car_btn);

		lpnoText = (TextView) contentView.findViewById(R.id.car_lpno_text);
		lpnoNameText = (TextView) contentView.findViewById(R.id.car_lpnoname_text);
		baseInfoRelative = (RelativeLayout) contentView.findViewById(R.id.car_base_relative);
		saleRelative = (RelativeLayout) contentView.findViewById(R.id.car_sale_relative);
		insuranceRelative = (RelativeLayout) contentView.findViewById(R.id.car_insurance_relative);
		serviceStartTimeText = (TextView) contentView.findViewById(R.id.service_start_time_text);
		serviceEndTimeText = (TextView) contentView.findViewById(R.id.service_end_time_text);
		purchaseButton = (Button) contentView.findViewById(R.id.purchase_btn);
		shareToggle = (ToggleButton) contentView.findViewById(R.id.toogle_sharecar);
		addButton = (Button) contentView.findViewById(R.id.add_btn);
		deleteButton = (Button) contentView.findViewById(R.id.delete_btn);
		wifiButton = (Button) contentView.findViewById(R.id.wifi_btn);
		addDetailText = (TextView) contentView.findViewById(R.id.add_detail);
		hasShareText = (TextView) contentView.findViewById(R.id.tx_has_share_vehicle);

		carIconGallery.setAdapter(carIconAdapter);
		// Takes the stored default only when it is a valid index. With 3 cars, defaultPrivIndex 2
		// gives 2 and defaultPrivIndex 3 gives 0; with no list it gives 0.
		if(MyApplication.getInstance().carList != null && MyApplication.getInstance().defaultPrivIndex <= MyApplication.getInstance().carList.size() - 1) {
			currentIndex = MyApplication.getInstance().defaultPrivIndex;
		}else {
			currentIndex = 0;
		}
		// With state saving off, the pager does not restore its own page, so its position comes
		// only from currentIndex.
		carIconGallery.setSaveEnabled(false);
		carIconGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Arrow visibility follows the page. With 3 paths, page 0 hides previous and shows
				// next, page 1 shows both, page 2 shows previous and hides next. showCar then sets
				// them again from the carList size.
				if(carIconGallery.getCurrentItem() > 0 && previousCarButton.getVisibility() != View.VISIBLE) {
					previousCarButton.setVisibility(View.VISIBLE);
				}
				if(carIconGallery.getCurrentItem() + 1 < picturePaths.size() && nextCarButton.getVisibility() != View.VISIBLE) {
					nextCarButton.setVisibility(View.VISIBLE);
				}
				if(carIconGallery.getCurrentItem() - 1 < 0 && previousCarButton.getVisibility() == View.VISIBLE) {
					previousCarButton.setVisibility(View.GONE);
				}
				if((carIconGallery.getCurrentItem() + 1) >= picturePaths.size() && nextCarButton.getVisibility() == View.VISIBLE) {
					nextCarButton.setVisibility(View.GONE);
				}
				showCar(carIconGallery.getCurrentItem());		//显示车辆详情
				// The selected page is committed to preferences as defaultPrivIndex and becomes
				// currentIndex, but only while a car is shown and carList is non-empty.
				if(currentCar != null) {
					if(MyApplication.getInstance().carList != null && MyApplication.getInstance().carList.size() > 0) {
						PreferencesHelper.getPreferences(getActivity()).edit().putInt("defaultPrivIndex", carIconGallery.getCurrentItem()).commit();
						currentIndex = carIconGallery.getCurrentItem();
					}
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageScrollStateChanged(int state) { }
		});
	}

	private void bindListeners() {
		baseInfoRelative.setOnClickListener(this);
		saleRelative.setOnClickListener(this);
		insuranceRelative.setOnClickListener(this);
		purchaseButton.setOnClickListener(this);
		// A change while publicStateChanged is false starts a round and sets the flag. Checking
		// opens the service-type dialog, and unchecking asks for confirmation. Any change while
		// the flag is true, including those the code makes itself, is ignored.
		shareToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if(!publicStateChanged) {
					publicStateChanged = true;
					if(isChecked) {
						showPublicInfoDialog();
					}else {
						showConfirmDialog(R.string.not_share_vehicle, isChecked);
					}

				}
			}
		});

		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		previousCarButton.setOnClickListener(this);
		nextCarButton.setOnClickListener(this);
	}

	private void refreshCarViews() {
		if(MyApplication.getInstance().carList != null && MyApplication.getInstance().carList.size() > 0) {
			// The adapter is notified after the clear and after every add, so its view of
			// picturePaths follows each change.
			picturePaths.clear();
			carIconAdapter.notifyDataSetChanged();
			for(int i = 0; i < MyApplication.getInstance().carList.size(); i++) {
				picturePaths.add(i, MyApplication.getInstance().carList.get(i).picture);
				carIconAdapter.notifyDataSetChanged();
			}
			// With cars, the gallery, details, plate labels, delete and wifi buttons show and the
			// add hint hides; with a null or empty list the reverse.
			iconRelative.setVisibility(View.VISIBLE);
			carDetailInfo.setVisibility(View.VISIBLE);
			lpnoText.setVisibility(View.VISIBLE);
			lpnoNameText.setVisibility(View.VISIBLE);
			addDetailText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			wifiButton.setVisibility(View.VISIBLE);
		}else {
			iconRelative.setVisibility(View.GONE);
			carDetailInfo.setVisibility(View.GONE);
			lpnoText.setVisibility(View.GONE);
			lpnoNameText.setVisibility(View.GONE);
			addDetailText.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
			wifiButton.setVisibility(View.GONE);
		}
	}

	private void showCar(int position) {
		// Does nothing for an empty or null list or an index past the end. With 2 cars, position 2
		// returns and leaves currentCar as it was.
		if(MyApplication.getInstance().carList == null || MyApplication.getInstance().carList.size() <= 0 || position > MyApplication.getInstance().carList.size() - 1) {
			return;
		}
		currentCar = MyApplication.getInstance().carList.get(position);
		// Rebuilt for all cars, not just the shown one. The int flags become strings, so ispublic
		// 1 becomes "1".
		vehicles.clear();
		for(int i = 0; i < MyApplication.getInstance().carList.size(); i++) {
			VehicleBean.Vehicle vehicle = new VehicleBean.Vehicle();
			vehicle.objId = MyApplication.getInstance().carList.get(i).objId;
			vehicle.idName = MyApplication.getInstance().carList.get(i).idName;
			vehicle.lpno = MyApplication.getInstance().carList.get(i).lpno;
			vehicle.isbind = String.valueOf(MyApplication.getInstance().carList.get(i).isBind);
			vehicle.ispublic =String.valueOf(MyApplication.getInstance().carList.get(i).ispublic);
			vehicle.invisibleStatus = String.valueOf(MyApplication.getInstance().carList.get(i).invisibleStatus);
			vehicle.serviceTypeDesc = MyApplication.getInstance().carList.get(i).serviceTypeDesc;
			vehicle.vehiclePhone = MyApplication.getInstance().carList.get(i).curUserPhone;
			vehicles.add(vehicle);
		}

		// Arrows by position: with 1 car both hide; with 4 cars, position 0 shows only next,
		// positions 1 and 2 show both, and position 3 shows only previous.
		if(MyApplication.getInstance().carList.size()==1) {
			previousCarButton.setVisibility(View.GONE);
			nextCarButton.setVisibility(View.GONE);
		}else if(position==0){
			previousCarButton.setVisibility(View.GONE);
			nextCarButton.setVisibility(View.VISIBLE);
		}else if(position>0&&position<MyApplication.getInstance().carList.size()-1){
			previousCarButton.setVisibility(View.VISIBLE);
			nextCarButton.setVisibility(View.VISIBLE);
		}else if(position==MyApplication.getInstance().carList.size()-1){
			previousCarButton.setVisibility(View.VISIBLE);
			nextCarButton.setVisibility(View.GONE);
		}

		if(currentCar != null) {
			lpnoText.setText(currentCar.lpno);
			lpnoNameText.setText(currentCar.idName);
			if(!publicStateChanged) {
				// Held across the sync, so setting the toggle from the car does not act as a tap.
				publicStateChanged = true;
				shareToggle.setChecked(currentCar.ispublic == 1 ? true : false);
				publicStateChanged = false;
				// Names the service type only when the car is public and the name is non-empty;
				// otherwise the generic share text.
				if(currentCar.ispublic == 1 && !"".equals(currentCar.serviceTypeName) && currentCar.serviceTypeName != null) {
					hasShareText.setText(String.format(getString(R.string.has_share_vehicle), currentCar.serviceTypeName));
				}else {
					hasShareText.setText(getString(R.string.share_vehicle));
				}
			}

			// Overrides refreshCarViews, which showed the wifi button for any list; here it shows
			// only when haveAuth is "1".
			if("1".equals(currentCar.haveAuth)) {
				wifiButton.setVisibility(View.VISIBLE);
			}else {
				wifiButton.setVisibility(View.GONE);
			}
			// An unbound car offers binding, can be deleted and shows "--" for both service times.
			// It returns before the contract checks, so hasContract stays false.
			if(!currentCar.isBinded()) {
				purchaseButton.setText(getString(R.string.bind_vehicle));
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText(getString(R.string.delete_vechile));
				deleteButton.setBackgroundResource(R.drawable.del_common_btn);
				hasContract = false;
				canDelete = true;
				serviceStartTimeText.setText(String.format(getString(R.string.service_start_time), "--"));
				serviceEndTimeText.setText(String.format(getString(R.string.service_end_time), "--"));
				return;
			}else {
				// Each contract date shows only when non-null and non-empty, otherwise "--".
				if(currentCar.contractStartDate != null && !"".equals(currentCar.contractStartDate)) {
					serviceStartTimeText.setText(String.format(getString(R.string.service_start_time), currentCar.contractStartDate));
				}else {
					serviceStartTimeText.setText(String.format(getString(R.string.service_start_time), "--"));
				}
				if(currentCar.contractEndDate != null && !"".equals(currentCar.contractEndDate)) {
					serviceEndTimeText.setText(String.format(getString(R.string.service_end_time), currentCar.contractEndDate));
				}else {
					serviceEndTimeText.setText(String.format(getString(R.string.service_end_time), "--"));
				}
			}

			// A bound car can be deleted when its contract is overdue ("1") or it has none
			// (existsContract "0"). With overdue "0" and a contract "1" the button hides and
			// canDelete is false. Any other pair of values keeps the button and canDelete from the
			// previous car.
			if("1".equals(currentCar.contractOverdue) || "0".equals(currentCar.existsContract)) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText(getString(R.string.delete_vechile));
				deleteButton.setBackgroundResource(R.drawable.del_common_btn);

				canDelete = true;
			}else if("0".equals(currentCar.contractOverdue) && "1".equals(currentCar.existsContract)) {
				deleteButton.setVisibility(View.GONE);
				deleteButton.setText(getString(R.string.unbind_vehcile));
				deleteButton.setBackgroundResource(R.drawable.unbind_common_btn);
				canDelete = false;
			}
			hasContract = true;
			purchaseButton.setText(getString(R.string.purchase_service));
		}

	}

	private void setInvisibleState(boolean isPublic) {
		showProgressHUD("", "transformVehicleInvisibleState");
		// Sends the visibility as "1" or "0". uiSuccess reads the requested Boolean back from
		// netMessage.object to set invisibleStatus.
		netPost("transformVehicleInvisibleState", PackagePostData.transformVehicleInvisibleState(currentCar.objId, isPublic?"1":"0"), null, isPublic);
	}

	final void setPublicState(boolean isPublic, String serviceTypeId, String serviceTypeName) {
		String vehicleId = currentCar.objId;
		// With an empty vehicle id, no request is sent and no progress HUD shows.
		if(!TextUtils.isEmpty(vehicleId)) {
			showProgressHUD("", "transformVehiclePublicState");
			String requestJson = PackagePostData.transformVehiclePublicState(vehicleId,
					isPublic, null, serviceTypeId, serviceTypeName);
			// Handled under the same thread name in uiSuccess and uiError, which read isPublic
			// back as a Boolean from netMessage.object.
			netPost("transformVehiclePublicState", requestJson, null,
					isPublic);
		}
	}

	private void requestServiceTypes() {
		String requestJson = PackagePostData.vehicleServiceTypeList();
		// The response is parsed as VehicleServiceTypeListBean and handled in uiSuccess under
		// "vehicleServiceTypeList".
		netPost("vehicleServiceTypeList", requestJson, VehicleServiceTypeListBean.class);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.previous_car_btn) {	//上一辆车
			if(carIconGallery.getCurrentItem() > 0) {
				// The flag is cleared before paging so the showCar run from onPageSelected syncs
				// the toggle with the new car. Paging is not animated.
				publicStateChanged = false;
				carIconGallery.setCurrentItem(carIconGallery.getCurrentItem() - 1, false);
			}
			return ;
		}else if(v.getId() == R.id.next_car_btn) {	//下一辆车
			if(carIconGallery.getCurrentItem() + 1 < picturePaths.size()) {
				publicStateChanged = false;
				carIconGallery.setCurrentItem(carIconGallery.getCurrentItem() + 1, false);
			}
			return ;
		}else if(v.getId() == R.id.purchase_btn) {
			// The Vehicle at currentIndex goes through MyApplication.putParam under "carInfo".
			// hasContract then picks the screen for a bound or an unbound car.
			MyApplication.putParam("carInfo", vehicles.get(currentIndex));
			Intent purchaseIntent = hasContract ?
					new Intent(mainTabActivity, CarSetHasActivity.class) :
					new Intent(mainTabActivity, CarSetNoActivity.class);
			startActivity(purchaseIntent);
			return ;
		}else if(v.getId() == R.id.add_btn) {
			MyApplication.putParam(CarAddParams.PARAM_KEY, new CarAddParams(mainTabActivity));
			Intent mCarAddActivityIntent = new Intent(mainTabActivity, CarAddActivity.class);
			mCarAddActivityIntent.putExtras(new Bundle());
			startActivity(mCarAddActivityIntent);

		}else if(v.getId() == R.id.wifi_btn) {
			Intent wifiIntent = new Intent(mainTabActivity, WifiManageActivity.class);
			wifiIntent.putExtra("vehicleId", currentCar.objId);
			startActivity(wifiIntent);
		}else if(v.getId() == R.id.delete_btn) {	//删除或者解绑
			// canDelete picks the dialog: delete calls deleteCar and unbind calls unbindDevice
			// with the current objId. Each runs from the listener passed to
			// setNeutralButtonListener.
			if(canDelete) {
				CommonDialog del = new CommonDialog(mainTabActivity);
				del.setTitleText(getString(R.string.carDel));
				del.setMessageText(getString(R.string.sureDelCar)+currentCar.idName);
				del.setNeutralButtonListener(new CommonDialog.OnButtonClickListener() {

					@Override
					public void positiveButton(CommonDialog dialog) {
						deleteCar();
					}
				});
				del.show();

			}else {
				CommonDialog del = new CommonDialog(mainTabActivity);
				del.setTitleRes(R.string.remind);
				del.setMessageText(getString(R.string.sureRemoveBind)+currentCar.idName);
				del.setCancelButtonText(getString(R.string.cancel));
				del.setNeutralButtonListener(new CommonDialog.OnButtonClickListener() {

					@Override
					public void positiveButton(CommonDialog dialog) {
						unbindDevice(currentCar.objId);
					}
				});
				del.show();
			}
			return;
		}else {
			// Any other click comes from one of the three info rows and opens the detail screen
			// for currentCar, with info_kind set to baseinfo, saleinfo or insuranceinfo.
			Intent mIntent = new Intent(mainTabActivity, MyVehicleDetailActivity.class);
			mIntent.putExtra("objId", currentCar.objId);
			if(v.getId() == R.id.car_base_relative) {
				mIntent.putExtra("info_kind", "baseinfo");
			}else if(v.getId() == R.id.car_sale_relative) {
				mIntent.putExtra("info_kind", "saleinfo");
			}else if(v.getId() == R.id.car_insurance_relative) {
				mIntent.putExtra("info_kind", "insuranceinfo");
			}
			startActivity(mIntent);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Matches the register in onCreate, so no events reach the fragment after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Only the view references are dropped; the fragment, its lists and currentCar stay for
		// the next onCreateView.
		iconRelative = null;
		carDetailInfo = null;
		carIconGallery = null;
		lpnoText = null;
		lpnoNameText = null;
		baseInfoRelative = null;
		saleRelative = null;
		insuranceRelative = null;
		serviceStartTimeText = null;
		serviceEndTimeText = null;
		purchaseButton = null;
		shareToggle = null;
		addButton = null;
		deleteButton = null;
		wifiButton = null;
		addDetailText = null;
		hasShareText = null;
		previousCarButton = null;
		nextCarButton = null;
		publicInfoEdit = null;
		publicInfoList = null;
		publicInfoDialog = null;
	}

	/**
	 * A true isOn sends a visibility request, and a false one sends a public-state request with no
	 * service type. The toggle listener only calls this with false.
	 */
	private void showConfirmDialog(int messgeId, final boolean isOn) {
		CommonDialog invisibleDialog = new CommonDialog(getActivity());
		invisibleDialog.setTitleRes(R.string.notice);
		invisibleDialog.setMessageRes(messgeId);
		CommonDialog.OnButtonClickListener positiveListener = new CommonDialog.OnButtonClickListener() {

			@Override
			public void positiveButton(CommonDialog dialog) {
				dialog.cancel();
				if(isOn) {
					setInvisibleState(isOn);		//public ---- 更改隐身状态为可见状态
				}else {
					setPublicState(isOn, null, null);	//取消public ---- 更改共享/非分享状态
				}

			}
		};
		invisibleDialog.setPositiveButtonListener(positiveListener);

		CommonDialog.OnButtonClickListener neutralListener = new CommonDialog.OnButtonClickListener() {

			@Override
			public void positiveButton(CommonDialog dialog) {
				// Cancel puts the toggle back to its state before the tap, holding the flag so
				// this does not start a new round, then clears it to end the round. Unchecking
				// then cancelling sets it checked again.
				publicStateChanged = true;
				shareToggle.setChecked(!isOn);
				publicStateChanged = false;
			}
		};
		invisibleDialog.setNeutralButtonListener(neutralListener);

		if(!invisibleDialog.isShowing()) {
			invisibleDialog.show();
		}
	}

	final void showPublicInfoDialog() {
		// Each opening starts with no selection and builds a new dialog.
		selectedServiceType = null;
		publicInfoDialog = new CommonDialog(
				getActivity());
		publicInfoDialog.setContentLayout(R.layout.mycarmapforpublic);
		publicInfoDialog.setTitleRes(R.string.input_public_info);
		CommonDialog.OnButtonClickListener mPositiveButtonListener = new CommonDialog.OnButtonClickListener() {

			@Override
			public void positiveButton(CommonDialog dialog) {
				// Without a selected row, OK leaves the dialog open and the round pending. With
				// one, it sends the public-state request and closes; the flag stays set until
				// uiSuccess or uiError clears it.
				if(selectedServiceType == null) {
					return;
				} else {
					setPublicState(true, selectedServiceType.serviceTypeId, selectedServiceType.serviceTypeName);
				}
				dialog.cancel();
			}
		};
		publicInfoDialog.setPositiveButtonListener(mPositiveButtonListener);
		CommonDialog.OnButtonClickListener mNeutralButtonListener = new CommonDialog.OnButtonClickListener() {

			@Override
			public void positiveButton(CommonDialog dialog) {
				// Cancel and back both uncheck the toggle. The flag is still true, so this does
				// not reopen a dialog; it is cleared once the toggle is back.
				shareToggle.setChecked(false);
				publicStateChanged = false;
				dialog.cancel();
			}
		};
		publicInfoDialog.setNeutralButtonListener(mNeutralButtonListener);
		publicInfoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Back works like cancel and returns true to consume the key; other keys are left
				// to the dialog.
				if(keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					shareToggle.setChecked(false);
					publicStateChanged = false;
					return true;
				}else {
					return false;
				}
			}
		});
		if(!publicInfoDialog.isShowing()) {
			publicInfoDialog.show();
		}
		publicInfoEdit = (MyEditText) publicInfoDialog
				.findViewById(R.id.et_publicinfo);
		// Input limits of 5 to 20 characters and a hint for the edit field inside the dialog's
		// content layout.
		publicInfoEdit.setMinLength(5);
		publicInfoEdit.setMaxLength(20);
		publicInfoEdit.setHintText(getString(R.string.input_publicInfo));

		publicInfoList = (ListView) publicInfoDialog.findViewById(R.id.mlistview);
		// Single choice; a tap records the adapter's item at that position as selectedServiceType.
		publicInfoList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The list comes from the vehicleServiceTypeList response; before it arrives, or after it
		// failed, the list is empty.
		final ServiceTypeAdapter serviceTypeAdapter = new ServiceTypeAdapter(getActivity(),
				R.layout.listitem_textview,
				serviceTypeListBean == null ? new ArrayList<VehicleServiceTypeListBean.ServiceType>() : serviceTypeListBean.detail.dataList);
		publicInfoList.setAdapter(serviceTypeAdapter);
		publicInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				selectedServiceType = serviceTypeAdapter.getItem(position);
			}
		});

	}

	/**
	 * Sent under "carDelete"; on success uiSuccess removes the car and moves to a neighbour.
	 */
	public void deleteCar() {
		String messagePostRequest = PackagePostData.delVehicle(currentCar.objId);
		netPost("carDelete", messagePostRequest, null);
		showProgressHUD(getString(R.string.carDel), "carDelete");
	}

	/**
	 * Replaces the carList entry that has the same objId, commits the whole list as JSON under
	 * "mycars", and posts a CarUpdateEvent after 5000 ms. The Handler runs that post on the
	 * calling thread's looper.
	 */
	public void saveCarInfo(CarInfo showCarInfo) {
		SharedPreferences mSettings = PreferencesHelper.getPreferences(getActivity());
		Editor mEditor = mSettings.edit();

		for(int i = 0; i < MyApplication.getInstance().carList.size(); i++) {
			if(showCarInfo.objId.equals(MyApplication.getInstance().carList.get(i).objId)) {
				MyApplication.getInstance().carList.remove(i);
				MyApplication.getInstance().carList.add(i, showCarInfo);
			}
		}

		mEditor.putString("mycars", JsonUtil.toJson(MyApplication.getInstance().carList));
		mEditor.commit();
		new Handler().postDelayed(new Runnable() {        //通知刷新数据
			public void run() {
				EventBus.getDefault().post(new CarUpdateEvent());
			}
		}, 5000);
	}

	/**
	 * Sent under "carRemoveBind"; on success uiSuccess marks the car unbound and redraws it.
	 */
	public void unbindDevice(String carId) {
		String messagePostRequest = PackagePostData.unBindDeviceVehicle(carId, null);
		netPost("carRemoveBind", messagePostRequest, null);
		showProgressHUD(getString(R.string.carRemoveBind), "carRemoveBind");
	}

	@Override
	public void uiFailure(OFNetMessage netMessage) {
		super.uiFailure(netMessage);
	}

	@Override
	public void uiError(OFNetMessage netMessage) {
		super.uiError(netMessage);
		// A failed share request puts the toggle back to the opposite of the requested state and
		// ends the round. The flag is still set from the tap, so this setChecked does not start a
		// new round. Requesting true then failing leaves the toggle unchecked.
		if("transformVehiclePublicState".equals(netMessage.threadName)) {
			boolean isPublic = (Boolean) netMessage.object;
			shareToggle.setChecked(!isPublic);
			publicStateChanged = false;
		}
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage) {
		// Success branches on the thread name of the request; super.uiSuccess runs after whichever
		// branch matched.
		if("transformVehiclePublicState".equals(netMessage.threadName)) {
			boolean isPublic = (Boolean) netMessage.object;
			// Ends the round, and then stores the new ispublic on currentCar and in carList.
			publicStateChanged = false;
			if(isPublic) {
				if("".equals(selectedServiceType) || selectedServiceType == null) {
				}else {
					hasShareText.setText(String.format(getString(R.string.has_share_vehicle), selectedServiceType.serviceTypeName));
				}
			}else {
				hasShareText.setText(getString(R.string.share_vehicle));
			}
			currentCar.ispublic = isPublic ? 1 : 0;
			saveCarInfo(currentCar);
		}else if("vehicleServiceTypeList".equals(netMessage.threadName)) {
			// The list is kept for the next service-type dialog, and its dataList is committed as
			// JSON under PreferenceKeys.SERVICE_TYPE_LIST.
			serviceTypeListBean = (VehicleServiceTypeListBean) netMessage.responsebean;
			SharedPreferences mSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			String dataListJson = JsonUtil.toJson(serviceTypeListBean.detail.dataList);
			mEditor.putString(PreferenceKeys.SERVICE_TYPE_LIST, dataListJson);
			mEditor.commit();
		}else if("carRemoveBind".equals(netMessage.threadName)) {
			// Marks the car unbound, saves it, and redraws the same index.
			currentCar.isBind = 0;
			saveCarInfo(currentCar);
			showCar(currentIndex);
		}else if("carDelete".equals(netMessage.threadName)) {
			showToast(getString(R.string.delSuss));
			// Removes the car, rebuilds the gallery, then shows a neighbour. From index 0 the new
			// first car shows, if any is left. From a higher index the pager steps back one, so
			// deleting index 2 of 3 shows index 1.
			removeCar(currentCar);
			refreshCarViews();
			if(currentIndex == 0) {
				if(MyApplication.getInstance().carList.size() > 0) {
					showCar(currentIndex);
				}
			}else {
				carIconGallery.setCurrentItem(--currentIndex);
				showCar(currentIndex);
			}
		}else if("transformVehicleInvisibleState".equals(netMessage.threadName)) {
			// Stores the requested visibility as 1 or 0 and saves the car.
			currentCar.invisibleStatus = (Boolean) netMessage.object ? 1 : 0;
			saveCarInfo(currentCar);
		}
		super.uiSuccess(netMessage);
	}

	/**
	 * Removes the car with the same objId from carList, adjusts the stored default, and commits
	 * the list under "mycars". Removing below the default lowers it by one: default 2 with car 0
	 * removed gives 1.
	 */
	public void removeCar(CarInfo removeCarInfo) {
		SharedPreferences mSettings = PreferencesHelper.getPreferences(getActivity());
		Editor mEditor = mSettings.edit();
		if(MyApplication.getInstance().carList != null && MyApplication.getInstance().carList.size() > 0) {
			for(int i = 0; i < MyApplication.getInstance().carList.size(); i++) {
				if(removeCarInfo.objId.equals(MyApplication.getInstance().carList.get(i).objId)) {
					MyApplication.getInstance().carList.remove(i);
					if(i < MyApplication.getInstance().defaultPrivIndex) {
						mEditor.putInt("defaultPrivIndex", MyApplication.getInstance().defaultPrivIndex - 1);
					}else if(i == MyApplication.getInstance().defaultPrivIndex) {
						if(MyApplication.getInstance().carList.size() - 1 > 0) {
							mEditor.putInt("defaultPrivIndex", 0);
							mEditor.putString("defaultPrivObjId", MyApplication.getInstance().carList.get(0).objId);
						}else {
							mEditor.putString("defaultPrivObjId", "");
						}
					}
				}
			}
			// Only preferences are written; MyApplication's defaultPrivIndex follows the stored one.
			mEditor.putString("mycars", JsonUtil.toJson(MyApplication.getInstance().carList));
			mEditor.commit();
		}
		// The delayed CarUpdateEvent is posted even when the list was null or empty and nothing
		// was written.
		new Handler().postDelayed(new Runnable() {        //通知刷新数据
			public void run() {
				EventBus.getDefault().post(new CarUpdateEvent());
			}
		}, 5000);
	}

	/**
	 * Copies the new plate and name into currentCar, its labels, and the matching carList entry,
	 * then commits the list. The delayed CarUpdateEvent is posted only when the edited car is
	 * MyApplication's default car.
	 */
	public void onEventMainThread(VehicleInfoChangedEvent event) {
		if(currentCar != null) {
			currentCar.lpno = event.lpno;
			currentCar.idName = event.idName;
			lpnoText.setText(currentCar.lpno);
			lpnoNameText.setText(currentCar.idName);
			SharedPreferences mSettings=PreferencesHelper.getPreferences(getActivity());
			Editor mEditor=mSettings.edit();

			for(int i = 0; i < MyApplication.getInstance().carList.size(); i++) {
				if(currentCar.objId.equals(MyApplication.getInstance().carList.get(i).objId)) {
					MyApplication.getInstance().carList.get(i).lpno = event.lpno;
					MyApplication.getInstance().carList.get(i).idName = event.idName;
				}
			}

			mEditor.putString("mycars", JsonUtil.toJson(MyApplication.getInstance().carList));
			mEditor.commit();
			if(currentCar.objId.equals(MyApplication.getDefaultCar().objId)) {
				new Handler().postDelayed(new Runnable() {        //通知刷新数据
					public void run() {
						EventBus.getDefault().post(new CarUpdateEvent());
					}
				}, 5000);
			}
		}
	}

	/**
	 * Redraws from carList and returns to the stored default index, or 0 if it is out of range.
	 * Without a view (after onDestroyView) there is nothing to redraw; onCreateView draws anew.
	 */
	public void onEventMainThread(CarUpdateEvent event) {
		if(carIconGallery == null) {
			return;
		}
		refreshCarViews();
		if(MyApplication.getInstance().carList != null && MyApplication.getInstance().carList.size() > 0) {
			if(MyApplication.getInstance().defaultPrivIndex < MyApplication.getInstance().carList.size()) {
				currentIndex = MyApplication.getInstance().defaultPrivIndex;
			}else {
				currentIndex = 0;
			}
			carIconGallery.setCurrentItem(currentIndex);
			showCar(currentIndex);		//显示车辆信息
		}
	}

}
