package com.tordalia.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tordalia.app.bean.CarInfo;
import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.helper.PreferencesHelper;
import com.tordalia.app.info.NavigateInfo;
import com.tordalia.app.info.ServerConfig;
import com.tordalia.app.location.LocationHolder;
import com.tordalia.app.ui.activity.HomePageActivity;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.zhongfanbao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The signed-in user, its cars (one list) and the server addresses. */
public class MyApplication extends Application implements SharedPreferences.OnSharedPreferenceChangeListener {
	public static String serverUrl, accountServiceUrl, webBaseUrl;
	public static int screenWidth;
	public static float mapZoomLevel = 15;
	private static MyApplication instance;
	private static SigninBean.Detail user;
	private static final ServerConfig serverConfig = new ServerConfig();
	private static final Map<String, Object> params = new HashMap<String, Object>();

	public ArrayList<CarInfo> carList = new ArrayList<CarInfo>();
	public int defaultPrivIndex;
	public String userId;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		String base = getString(R.string.server_base);
		serverUrl = base + "/service";
		accountServiceUrl = base + "/account";
		webBaseUrl = base + "/web";
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		SharedPreferences p = PreferencesHelper.getPreferences(this);
		user = JsonUtil.fromJson(p.getString("userInfo", null), SigninBean.Detail.class);
		if (user == null) {
			user = new SigninBean.Detail();
		}
		ArrayList<CarInfo> cars = JsonUtil.fromJson(p.getString("mycars", null), new TypeToken<ArrayList<CarInfo>>() {
		}.getType());
		if (cars != null) {
			carList = cars;
		}
		user.carList = carList;
		userId = user.userId;
		defaultPrivIndex = p.getInt("defaultPrivIndex", 0);
		p.registerOnSharedPreferenceChangeListener(this);
		AMapLocationClient locationClient = new AMapLocationClient(this);
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				LocationHolder.getInstance().update(location);
			}
		});
		locationClient.startLocation();
	}

	/** The stored "defaultPrivIndex" (the car paged to in MyCarInfoFragment) is the current car's index. */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences p, String key) {
		if ("defaultPrivIndex".equals(key)) {
			defaultPrivIndex = p.getInt(key, 0);
		}
	}

	/** The signed-in user (an empty one before sign-in); its carList is getInstance().carList. */
	public static SigninBean.Detail getUserInfo() {
		return user;
	}

	public static SigninBean.Detail getLoginInfo() {
		return user;
	}

	public static SigninBean.Detail getUserData() {
		return user;
	}

	/** Sign-in: keeps the user and its cars, the first car current, and saves them. */
	public static void setUserInfo(SigninBean.Detail signedIn) {
		user = signedIn;
		if (user.carList == null) {
			user.carList = new ArrayList<CarInfo>();
		}
		instance.carList = user.carList;
		instance.userId = user.userId;
		instance.defaultPrivIndex = 0;
		PreferencesHelper.getPreferences(instance).edit().putString("userInfo", JsonUtil.toJson(user)).commit();
		saveCars();
	}

	/** carList[defaultPrivIndex] (the first car when the index is past the end), null without cars. */
	public static CarInfo getCurrentCar() {
		ArrayList<CarInfo> cars = instance.carList;
		if (cars.isEmpty()) {
			return null;
		}
		return cars.get(instance.defaultPrivIndex < cars.size() ? instance.defaultPrivIndex : 0);
	}

	public static CarInfo getCurrentVehicle() {
		return getCurrentCar();
	}

	public static CarInfo getDefaultCar() {
		return getCurrentCar();
	}

	/** Makes the list entry with the car's objId current (replaced by car) and saves the list. */
	public static void setCurrentCar(CarInfo car) {
		ArrayList<CarInfo> cars = instance.carList;
		for (int i = 0; i < cars.size(); i++) {
			if (cars.get(i).objId.equals(car.objId)) {
				cars.set(i, car);
				instance.defaultPrivIndex = i;
				saveCars();
				return;
			}
		}
	}

	/** Saves carList ("mycars") and defaultPrivIndex, and tells the home page its data changed. */
	public static void saveCars() {
		PreferencesHelper.getPreferences(instance).edit().putString("mycars", JsonUtil.toJson(instance.carList))
				.putInt("defaultPrivIndex", instance.defaultPrivIndex).commit();
		instance.getContentResolver().notifyChange(HomePageActivity.HOME_URI, null);
	}

	public static NavigateInfo getNavigateInfo() {
		return new NavigateInfo(PreferencesHelper.getPreferences(instance));
	}

	public static ServerConfig getServerConfig() {
		return serverConfig;
	}

	/** Hands a value to the screen opened next. */
	public static void putParam(String key, Object value) {
		params.put(key, value);
	}

	public static Object getParam(String key) {
		return params.get(key);
	}
}
