/*
 * Builds the JSON request bodies for the server's method calls. Each public builder names one
 * remote method and passes its arguments to body as alternating name/value pairs. body wraps them
 * as a method plus a params object and serializes the result with Gson. Java types decide the JSON
 * types: strings stay strings, a null string becomes JSON null, int and double become numbers, and
 * boolean becomes true or false. For example, deviceType 2 is sent as 2, not "2".
 */
package com.tordalia.app.net;

import com.google.gson.JsonObject;

/**
 * Request bodies: each builder returns {"method":"&lt;name&gt;","params":{...}} with its arguments by name.
 */
public class PackagePostData {

	/** Builds the body from the method name and name/value pairs (String, Number, Boolean or null). */
	private static String body(String method, Object... pairs) {
		// Gson's JsonObject keeps insertion order, so arguments appear in the order each builder
		// lists them; a repeated name would replace the earlier value.
		JsonObject params = new JsonObject();
		// Steps two slots at a time: pairs[i] is a name and pairs[i+1] is its value, so pairs must
		// have an even length. An odd count throws ArrayIndexOutOfBoundsException on the last
		// name, and zero pairs give an empty params object.
		for (int i = 0; i < pairs.length; i += 2) {
			// Every even slot must be a String, or this cast throws ClassCastException.
			String name = (String) pairs[i];
			Object value = pairs[i + 1];
			// Boxed int and double arguments such as pageNo or latitude are Numbers and go out as
			// JSON numbers.
			if (value instanceof Number) {
				params.addProperty(name, (Number) value);
			} else if (value instanceof Boolean) {
				params.addProperty(name, (Boolean) value);
			} else {
				// Anything that is not a Number or Boolean is cast to String. A null passes the
				// cast and Gson writes it as JSON null; any other type, such as a Character,
				// throws ClassCastException.
				params.addProperty(name, (String) value);
			}
		}
		JsonObject json = new JsonObject();
		json.addProperty("method", method);
		// params is nested as an object, not as a string, so signin("a","b") gives
		// {"method":"signin","params":{"account":"a","password":"b"}}.
		json.add("params", params);
		// Gson's toString produces compact JSON with no added whitespace.
		return json.toString();
	}

	public static String register(String loginName, String password, String mobile, String cityId, String provinceId, String inviteCode) {
		return body("register", "loginName", loginName, "password", password, "mobile", mobile, "cityId", cityId, "provinceId", provinceId, "inviteCode", inviteCode);
	}

	public static String signin(String account, String password) {
		return body("signin", "account", account, "password", password);
	}

	public static String syncPushId(String userId, String pushId, int deviceType) {
		// deviceType is an int, so it is sent as a number while both ids are sent as strings.
		return body("syncPushId", "userId", userId, "pushId", pushId, "deviceType", deviceType);
	}

	public static String userPasswordReset(String loginName, int resetMode, String phoneNum, String mailAddress) {
		// resetMode goes out as a number; phoneNum and mailAddress are always present, and a null
		// one is sent as JSON null.
		return body("userPasswordReset", "loginName", loginName, "resetMode", resetMode, "phoneNum", phoneNum, "mailAddress", mailAddress);
	}

	public static String cityTreeByCurrentCity(String longitude, String latitude, String cityName) {
		// Takes longitude before latitude, the reverse of publicVehicleList, and sends both as
		// strings.
		return body("cityTreeByCurrentCity", "longitude", longitude, "latitude", latitude, "cityName", cityName);
	}

	public static String delVehicle(String vehicleId) {
		return body("delVehicle", "vehicleId", vehicleId);
	}

	public static String unBindDeviceVehicle(String vehicleId, String deviceNo) {
		return body("unBindDeviceVehicle", "vehicleId", vehicleId, "deviceNo", deviceNo);
	}

	public static String bindDeviceVehicle(String vehicleId, String deviceNo) {
		return body("bindDeviceVehicle", "vehicleId", vehicleId, "deviceNo", deviceNo);
	}

	public static String transformVehiclePublicState(String vehicleId, boolean isPublic, String publicInfo, String serviceTypeId, String serviceTypeName) {
		// isPublic is the only boolean parameter in these builders and is sent as JSON true or
		// false.
		return body("transformVehiclePublicState", "vehicleId", vehicleId, "isPublic", isPublic, "publicInfo", publicInfo, "serviceTypeId", serviceTypeId, "serviceTypeName", serviceTypeName);
	}

	public static String transformVehicleInvisibleState(String vehicleId, String invisibleStatus) {
		return body("transformVehicleInvisibleState", "vehicleId", vehicleId, "invisibleStatus", invisibleStatus);
	}

	public static String vehicleServiceTypeList() {
		// With no pairs the body is {"method":"vehicleServiceTypeList","params":{}}.
		return body("vehicleServiceTypeList");
	}

	public static String serviceObjsRealTrack(String vehicleId) {
		return body("serviceObjsRealTrack", "vehicleId", vehicleId);
	}

	public static String getDrivingRecordSwitch(String vehicleId) {
		return body("getDrivingRecordSwitch", "vehicleId", vehicleId);
	}

	public static String searchVehicle4xfinder4personal(String lpno, String mobile, String alias) {
		return body("searchVehicle4xfinder4personal", "lpno", lpno, "mobile", mobile, "alias", alias);
	}

	public static String startVehicleNavigateTask(String receiveUserId, String longitude, String latitude, String vehicleId, String taskType,
			String address, String sendUserId, String remark, String startLongitude, String startLatitude) {
		// Ten string fields in fixed order; the coordinates here are strings, unlike the doubles
		// of publicVehicleList.
		return body("startVehicleNavigateTask", "receiveUserId", receiveUserId, "longitude", longitude, "latitude", latitude, "vehicleId", vehicleId,
				"taskType", taskType, "address", address, "sendUserId", sendUserId, "remark", remark, "startLongitude", startLongitude, "startLatitude", startLatitude);
	}

	public static String checkNavigateTask(String taskId) {
		return body("checkNavigateTask", "taskId", taskId);
	}

	public static String closeNavigateTask(String taskId) {
		return body("closeNavigateTask", "taskId", taskId);
	}

	/** Expense entry (AddAccountsActivity); accountType is an id of R.array.accountId. */
	public static String addVehicleBusinessHis(String longitude, String latitude, String remark, String caption, String time, String vehicleId,
			String accountType, String cost, String mileage, String storeName, String address) {
		// Sends the same server method as the overload below but with the expense fields
		// accountType, storeName and coordinates, and no categoryId. Both overloads take only
		// Strings, so Java picks between them by argument count alone: 11 here, 8 there.
		return body("addVehicleBusinessHis", "longitude", longitude, "latitude", latitude, "remark", remark, "caption", caption, "time", time,
				"vehicleId", vehicleId, "accountType", accountType, "cost", cost, "mileage", mileage, "storeName", storeName, "address", address);
	}

	/** Business-history entry (AddBusinessHisActivity); categoryId is the 1-based position in business_his_types. */
	public static String addVehicleBusinessHis(String vehicleId, String time, String caption, String remark, String categoryId, String address,
			String cost, String mileage) {
		// Shares the method name addVehicleBusinessHis with the expense overload, but sends
		// categoryId and no coordinates or storeName.
		return body("addVehicleBusinessHis", "vehicleId", vehicleId, "time", time, "caption", caption, "remark", remark,
				"categoryId", categoryId, "address", address, "cost", cost, "mileage", mileage);
	}

	public static String findVehicleBusinessHisList(String vehicleId, String categoryId, int pageNo) {
		// pageNo is the only number here; categoryId stays a string.
		return body("findVehicleBusinessHisList", "vehicleId", vehicleId, "categoryId", categoryId, "pageNo", pageNo);
	}

	public static String getVehicleFuelAna(String vehicleId, String month) {
		return body("getVehicleFuelAna", "vehicleId", vehicleId, "month", month);
	}

	public static String getMonthStatistics(String vehicleId, String month) {
		return body("getMonthStatistics", "vehicleId", vehicleId, "month", month);
	}

	public static String vehicleFuelAna4day(String startTime, String endTime, String vehicleId) {
		return body("vehicleFuelAna4day", "startTime", startTime, "endTime", endTime, "vehicleId", vehicleId);
	}

	public static String vehicleBehaviorDetail(String vehicleId, String startTime, String endTime) {
		return body("vehicleBehaviorDetail", "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime);
	}

	public static String getVehicleScore(String vehicleId) {
		return body("getVehicleScore", "vehicleId", vehicleId);
	}

	public static String vehicleCheckUp(String vehicleId) {
		return body("vehicleCheckUp", "vehicleId", vehicleId);
	}

	public static String vehicleRealCondition(String vehicleId) {
		return body("vehicleRealCondition", "vehicleId", vehicleId);
	}

	public static String vehicleRoadSegList(String vehicleId, int pageNo) {
		// pageNo goes out as a number, which CarHistoryListActivity raises by one for each page.
		return body("vehicleRoadSegList", "vehicleId", vehicleId, "pageNo", pageNo);
	}

	public static String changeVehicleWifi(String vehicleId, String wifiName, String password) {
		return body("changeVehicleWifi", "vehicleId", vehicleId, "wifiName", wifiName, "password", password);
	}

	public static String publicVehicleList(double latitude, double longitude) {
		// latitude comes first here; each double autoboxes to Double, so 31.2 is sent as the
		// number 31.2.
		return body("publicVehicleList", "latitude", latitude, "longitude", longitude);
	}

	public static String cmsInfoList(String authId, String cityId) {
		return body("cmsInfoList", "authId", authId, "cityId", cityId);
	}

	public static String cmsInfoDetail(String newsId, String sessionId, String userId) {
		return body("cmsInfoDetail", "newsId", newsId, "sessionId", sessionId, "userId", userId);
	}

	public static String clickStatistics(String module, String newsId, String sessionId) {
		return body("clickStatistics", "module", module, "newsId", newsId, "sessionId", sessionId);
	}

	public static String cmsApply4Activity(String newsId, String sessionId, String userId) {
		// Carries the same three fields as cmsCancel4Activity below; the two bodies differ only in
		// the method name.
		return body("cmsApply4Activity", "newsId", newsId, "sessionId", sessionId, "userId", userId);
	}

	public static String cmsCancel4Activity(String newsId, String sessionId, String userId) {
		return body("cmsCancel4Activity", "newsId", newsId, "sessionId", sessionId, "userId", userId);
	}

	public static String getCityStore(String vspId, String cityId, String productId) {
		return body("getCityStore", "vspId", vspId, "cityId", cityId, "productId", productId);
	}

	public static String getVehServiceUrlConfig(int category, String vehicleId, int pageNo) {
		// category and pageNo are numbers and vehicleId is a string.
		return body("getVehServiceUrlConfig", "category", category, "vehicleId", vehicleId, "pageNo", pageNo);
	}

	public static String getOrderPaymentList(String orderNo, String status, String lpno, String vehicleId, String orderType) {
		return body("getOrderPaymentList", "orderNo", orderNo, "status", status, "lpno", lpno, "vehicleId", vehicleId, "orderType", orderType);
	}

	public static String getFaultHis(String vehicleId, String startTime, String endTime, String faultCode, int pageNo) {
		// faultCode is a string and pageNo, the last field, is a number.
		return body("getFaultHis", "vehicleId", vehicleId, "startTime", startTime, "endTime", endTime, "faultCode", faultCode, "pageNo", pageNo);
	}
}
