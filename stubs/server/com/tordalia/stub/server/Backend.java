/*
 * Stand-in for the app's backend, which can't be had: in-memory tables loaded from a JSON data file
 * (stubs/server/data/sample-data.json); every request is answered from them and may change them.
 */
package com.tordalia.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tables and request handlers; a reply is {result, resultNote, totalRecordNum, detail}, result 0 = success. */
final class Backend {
	static final int PAGE_SIZE = 10;
	private static final String[] CAR_KEYS = {"objId", "lpno", "idName", "picture", "isBind", "ispublic", "invisibleStatus", "serviceTypeName",
			"serviceTypeDesc", "curUserPhone", "haveAuth", "contractStartDate", "contractEndDate", "contractOverdue", "existsContract",
			"onlineStatus", "vspId", "authId"};
	private static final Pattern DATE = Pattern.compile("(\\d{4})\\D*(\\d{1,2})(?:\\D*(\\d{1,2}))?");
	private final JsonObject db;
	private final Map<String, JsonObject> tasks = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private int seq = 1000;
	private int total;
	/** Base URL of the pages served under /web/, set when the server starts. */
	String webBase = "";

	/** A refused request: its result code and Chinese note. */
	static final class Refused extends RuntimeException {
		final int code;

		Refused(int code, String note) {
			super(note);
			this.code = code;
		}
	}

	Backend(Reader data) {
		db = JsonParser.parseReader(data).getAsJsonObject();
	}

	static JsonObject reply(int result, String note, int total, JsonObject detail) {
		JsonObject o = obj("result", result, "resultNote", note, "totalRecordNum", total);
		if (detail != null) {
			o.add("detail", detail);
		}
		return o;
	}

	synchronized JsonObject handle(JsonObject request) {
		total = 0;
		JsonElement params = request.get("params");
		try {
			JsonObject detail = call(s(request, "method"), params != null && params.isJsonObject() ? params.getAsJsonObject() : new JsonObject());
			return reply(0, "", total, detail);
		} catch (Refused e) {
			return reply(e.code, e.getMessage(), 0, null);
		}
	}

	private JsonObject call(String method, JsonObject p) {
		return switch (method) {
			case "register" -> register(p);
			case "signin" -> signin(p);
			case "syncPushId" -> syncPushId(p);
			case "userPasswordReset" -> passwordReset(p);
			case "cityTreeByCurrentCity" -> obj("letterList", db.get("cities"));
			case "delVehicle" -> delVehicle(p);
			case "unBindDeviceVehicle" -> unbind(p);
			case "bindDeviceVehicle" -> bind(p);
			case "transformVehiclePublicState" -> publicState(p);
			case "transformVehicleInvisibleState" -> invisibleState(p);
			case "vehicleServiceTypeList" -> obj("dataList", db.get("serviceTypes"));
			case "serviceObjsRealTrack" -> realTrack(p);
			case "getDrivingRecordSwitch" -> obj("switchVal", s(car(p), "switchVal"));
			case "searchVehicle4xfinder4personal" -> search(p);
			case "publicVehicleList" -> publicVehicles(p);
			case "startVehicleNavigateTask" -> startTask(p);
			case "checkNavigateTask" -> task(p, false);
			case "closeNavigateTask" -> task(p, true);
			case "addVehicleBusinessHis" -> addBusiness(p);
			case "findVehicleBusinessHisList" -> businessList(p);
			case "getVehicleFuelAna" -> monthFuel(p);
			case "getMonthStatistics" -> monthChart(p);
			case "vehicleFuelAna4day" -> dayFuel(p);
			case "vehicleBehaviorDetail" -> dayBehavior(p);
			case "getVehicleScore" -> score(p);
			case "vehicleCheckUp" -> checkUp(p);
			case "vehicleRealCondition" -> realCondition(p);
			case "vehicleRoadSegList" -> roadSegs(p);
			case "changeVehicleWifi" -> changeWifi(p);
			case "cmsInfoList" -> cmsList(p);
			case "cmsInfoDetail" -> cmsDetail(cms(p), p);
			case "clickStatistics" -> click(p);
			case "cmsApply4Activity" -> apply(p);
			case "cmsCancel4Activity" -> cancel(p);
			case "getCityStore" -> cityStores(p);
			case "getVehServiceUrlConfig" -> serviceLinks(p);
			case "getOrderPaymentList" -> orders(p);
			case "getFaultHis" -> obj("troubleCodeList", page(newest(list(car(p), "faultHis")), p));
			default -> throw new Refused(404, "不支持的请求：" + method);
		};
	}

	// ---- accounts

	private JsonObject register(JsonObject p) {
		String login = s(p, "loginName");
		if (login.isEmpty() || s(p, "password").isEmpty()) {
			throw new Refused(1, "手机号和密码不能为空");
		}
		if (find("users", "loginName", login) != null) {
			throw new Refused(1, "该手机号已注册，请直接登录");
		}
		String userId;
		do {
			userId = "U" + ++seq;
		} while (find("users", "userId", userId) != null);
		db.getAsJsonArray("users").add(obj("userId", userId, "loginName", login, "password", s(p, "password"), "mobile", s(p, "mobile"),
				"userName", login, "cityId", s(p, "cityId"), "provinceId", s(p, "provinceId"), "defaultAuthId", "", "defaultVspId", ""));
		return obj("userId", userId);
	}

	private JsonObject signin(JsonObject p) {
		JsonObject user = find("users", "loginName", s(p, "account"));
		if (user == null) {
			throw new Refused(1, "账号不存在");
		}
		if (!s(user, "password").equals(s(p, "password"))) {
			throw new Refused(1, "密码错误");
		}
		String sessionId = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sessionId, s(user, "userId"));
		JsonArray cars = new JsonArray();
		for (JsonObject car : rows("vehicles")) {
			if (s(car, "userId").equals(s(user, "userId"))) {
				cars.add(carInfo(car));
			}
		}
		JsonObject d = copy(user, "userId", "cityId", "provinceId", "defaultAuthId", "defaultVspId", "mobile", "userName");
		d.addProperty("sessionId", sessionId);
		d.addProperty("vehicleId", cars.size() > 0 ? s(cars.get(0).getAsJsonObject(), "objId") : "");
		d.add("carList", cars);
		return d;
	}

	private JsonObject syncPushId(JsonObject p) {
		JsonObject user = find("users", "userId", s(p, "userId"));
		if (user == null) {
			throw new Refused(1, "用户不存在");
		}
		user.addProperty("pushId", s(p, "pushId"));
		user.addProperty("deviceType", s(p, "deviceType"));
		return new JsonObject();
	}

	private JsonObject passwordReset(JsonObject p) {
		JsonObject user = find("users", "loginName", s(p, "loginName"));
		if (user == null) {
			throw new Refused(1, "账号不存在");
		}
		String mobile = s(user, "mobile");
		if (mobile.length() < 6 || !mobile.equals(s(p, "phoneNum"))) {
			return obj("msg", "手机号码与账号不符，密码未重置");
		}
		user.addProperty("password", mobile.substring(mobile.length() - 6));
		return obj("msg", "密码已重置为手机号码后六位，请登录后及时修改");
	}

	// ---- vehicles

	private JsonObject carInfo(JsonObject car) {
		JsonObject c = copy(car, CAR_KEYS);
		double[] fix = fix(car, 0);
		c.addProperty("latitude", fix[0]);
		c.addProperty("longitude", fix[1]);
		c.addProperty("direction", fix[3]);
		return c;
	}

	/** A fix {latitude, longitude, speed, direction} of the car's track, back steps before the current one; zeros without a track. */
	private double[] fix(JsonObject car, int back) {
		double[] f = new double[4];
		JsonArray track = list(car, "track");
		if (track.size() > 0) {
			JsonArray a = track.get(Math.floorMod(i(car, "fix") - back, track.size())).getAsJsonArray();
			for (int k = 0; k < 4; k++) {
				f[k] = a.get(k).getAsDouble();
			}
		}
		return f;
	}

	/** The contract state comes only from the data file; a missing or expired contract stops the live services. */
	private static void checkContract(JsonObject car) {
		if (!"1".equals(s(car, "existsContract"))) {
			throw new Refused(493, "该车辆尚未开通服务合同，无法获取实时数据");
		}
		if ("1".equals(s(car, "contractOverdue"))) {
			throw new Refused(493, "该车辆服务合同已到期，请续费后使用");
		}
	}

	private JsonObject delVehicle(JsonObject p) {
		JsonObject car = car(p);
		if (i(car, "isBind") == 1 && "1".equals(s(car, "existsContract")) && !"1".equals(s(car, "contractOverdue"))) {
			throw new Refused(1, "车辆已绑定设备且服务合同有效，请先解除绑定");
		}
		db.getAsJsonArray("vehicles").remove(car);
		return new JsonObject();
	}

	private JsonObject unbind(JsonObject p) {
		JsonObject car = car(p);
		if (i(car, "isBind") != 1) {
			throw new Refused(1, "该车辆未绑定设备");
		}
		car.addProperty("isBind", 0);
		car.addProperty("deviceNo", "");
		return new JsonObject();
	}

	private JsonObject bind(JsonObject p) {
		JsonObject car = car(p);
		String deviceNo = s(p, "deviceNo").trim();
		if (!db.getAsJsonArray("devices").contains(new JsonPrimitive(deviceNo))) {
			throw new Refused(1, "设备号不存在，请核对后重新输入");
		}
		JsonObject other = find("vehicles", "deviceNo", deviceNo);
		if (other != null && other != car) {
			throw new Refused(1, "该设备已绑定其他车辆");
		}
		car.addProperty("isBind", 1);
		car.addProperty("deviceNo", deviceNo);
		return new JsonObject();
	}

	/** Sharing clears hiding. The service type may come as id or name in either of the last two arguments; other text is the public info. */
	private JsonObject publicState(JsonObject p) {
		JsonObject car = car(p);
		boolean share = Boolean.parseBoolean(s(p, "isPublic"));
		JsonObject type = null;
		String info = s(p, "publicInfo");
		for (String v : new String[] {s(p, "serviceTypeId"), s(p, "serviceTypeName")}) {
			JsonObject t = find("serviceTypes", "serviceTypeId", v);
			t = t != null ? t : find("serviceTypes", "serviceTypeName", v);
			if (t != null) {
				type = t;
			} else if (info.isEmpty()) {
				info = v;
			}
		}
		if (share && type == null) {
			throw new Refused(1, "请选择共享服务类型");
		}
		car.addProperty("ispublic", share ? 1 : 0);
		if (share) {
			car.addProperty("invisibleStatus", 0);
			car.addProperty("serviceTypeId", s(type, "serviceTypeId"));
			car.addProperty("serviceTypeName", s(type, "serviceTypeName"));
			car.addProperty("serviceTypeDesc", info);
		}
		return new JsonObject();
	}

	/** Hiding clears sharing. */
	private JsonObject invisibleState(JsonObject p) {
		JsonObject car = car(p);
		boolean hide = "1".equals(s(p, "invisibleStatus"));
		car.addProperty("invisibleStatus", hide ? 1 : 0);
		if (hide) {
			car.addProperty("ispublic", 0);
		}
		return new JsonObject();
	}

	/** Each poll of an online car moves it one fix along its track; the reply carries the previous fix too. */
	private JsonObject realTrack(JsonObject p) {
		JsonObject car = car(p);
		checkContract(car);
		boolean online = i(car, "onlineStatus") == 1;
		if (online) {
			car.addProperty("fix", i(car, "fix") + 1);
			car.addProperty("posTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
		}
		double[] now = fix(car, 0);
		double[] last = fix(car, online ? 1 : 0);
		JsonArray objList = new JsonArray();
		objList.add(obj("latitude", now[0], "longitude", now[1], "lastLatitude", last[0], "lastLongitude", last[1], "posSpeed", fmt(now[2]),
				"posTime", s(car, "posTime"), "posDirection", now[3], "onlineStatus", i(car, "onlineStatus"), "ispublic", i(car, "ispublic"),
				"invisibleStatus", i(car, "invisibleStatus")));
		return obj("objList", objList);
	}

	/** Hidden cars are never found; the plate and alias match in part, the mobile in full. */
	private JsonObject search(JsonObject p) {
		String lpno = s(p, "lpno").toUpperCase(Locale.ROOT);
		String mobile = s(p, "mobile");
		String alias = s(p, "alias");
		JsonArray found = new JsonArray();
		for (JsonObject car : rows("vehicles")) {
			JsonObject owner = find("users", "userId", s(car, "userId"));
			boolean hit = !lpno.isEmpty() && s(car, "lpno").toUpperCase(Locale.ROOT).contains(lpno)
					|| !mobile.isEmpty() && mobile.equals(s(owner, "mobile"))
					|| !alias.isEmpty() && s(car, "idName").contains(alias);
			if (hit && i(car, "invisibleStatus") != 1) {
				double[] fix = fix(car, 0);
				found.add(obj("objId", s(car, "objId"), "userId", s(car, "userId"), "userName", s(owner, "userName"), "mobile", s(owner, "mobile"),
						"idName", s(car, "idName"), "lpno", s(car, "lpno"), "picture", s(car, "picture"), "serviceTypeId", s(car, "serviceTypeId"),
						"onlineStatus", i(car, "onlineStatus"), "latitude", fix[0], "longitude", fix[1], "direction", fix[3]));
			}
		}
		return obj("objList", found);
	}

	/** Shared, visible cars with a position, nearest to the given point first. */
	private JsonObject publicVehicles(JsonObject p) {
		double lat = d(p, "latitude");
		double lng = d(p, "longitude");
		List<JsonObject> cars = new ArrayList<>();
		for (JsonObject car : rows("vehicles")) {
			if (i(car, "ispublic") == 1 && i(car, "invisibleStatus") != 1 && list(car, "track").size() > 0) {
				cars.add(car);
			}
		}
		cars.sort(Comparator.comparingDouble(car -> {
			double[] f = fix(car, 0);
			double dx = (f[1] - lng) * Math.cos(Math.toRadians(lat));
			return dx * dx + (f[0] - lat) * (f[0] - lat);
		}));
		JsonArray dataList = new JsonArray();
		for (JsonObject car : cars.subList(0, Math.min(cars.size(), 20))) {
			JsonObject owner = find("users", "userId", s(car, "userId"));
			double[] f = fix(car, 0);
			dataList.add(obj("vehicleId", s(car, "objId"), "userId", s(car, "userId"), "ownerName", s(owner, "userName"),
					"mobilePhone", s(owner, "mobile"), "idName", s(car, "idName"), "licensePlateNo", s(car, "lpno"), "logoPath", s(car, "picture"),
					"onlineStatus", i(car, "onlineStatus"), "latitude", f[0], "longitude", f[1], "direction", f[3]));
		}
		return obj("dataList", dataList);
	}

	private JsonObject changeWifi(JsonObject p) {
		JsonObject car = car(p);
		if (!"1".equals(s(car, "haveAuth")) || i(car, "isBind") != 1) {
			throw new Refused(1, "该车辆不支持WiFi设置");
		}
		// An empty password (an open network) is taken as it is.
		if (s(p, "wifiName").trim().isEmpty() || s(p, "password").length() > 0 && s(p, "password").length() < 8) {
			throw new Refused(1, "WiFi名称不能为空，密码至少8位");
		}
		car.addProperty("wifiName", s(p, "wifiName").trim());
		car.addProperty("wifiPassword", s(p, "password"));
		return new JsonObject();
	}

	// ---- navigation tasks

	private JsonObject startTask(JsonObject p) {
		JsonObject car = car(p);
		if (!s(car, "userId").equals(s(p, "receiveUserId"))) {
			throw new Refused(1, "接收用户与车辆不符");
		}
		if (d(p, "latitude") == 0 && d(p, "longitude") == 0) {
			throw new Refused(1, "请选择导航目的地");
		}
		String taskId = "T" + ++seq;
		JsonObject task = p.deepCopy();
		task.addProperty("taskId", taskId);
		task.addProperty("state", 0);
		task.addProperty("currentStateWord", i(car, "onlineStatus") == 1 ? "导航已发送至" + s(car, "lpno") + "，等待车辆接收"
				: s(car, "lpno") + "当前离线，车辆上线后将收到导航");
		tasks.put(taskId, task);
		return obj("taskId", taskId);
	}

	/** Reports a task, or closes it (idempotent); an unknown id (one from before a restart) is an ended task. */
	private JsonObject task(JsonObject p, boolean close) {
		String taskId = s(p, "taskId");
		JsonObject task = tasks.get(taskId);
		if (task == null) {
			return obj("taskId", taskId, "state", 1, "currentStateWord", "导航任务已结束");
		} else if (close) {
			task.addProperty("state", 1);
			task.addProperty("currentStateWord", "导航任务已结束");
		}
		return copy(task, "taskId", "state", "currentStateWord");
	}

	// ---- records, check-up, trips

	/** An expense (with accountType) goes to the car's account book, anything else to its business history. */
	private JsonObject addBusiness(JsonObject p) {
		JsonObject car = car(p);
		if (s(p, "time").isEmpty()) {
			throw new Refused(1, "请选择时间");
		}
		JsonObject record = p.deepCopy();
		record.addProperty("businessId", "B" + ++seq);
		list(car, p.has("accountType") ? "accounts" : "business").add(record);
		return obj("businessId", s(record, "businessId"));
	}

	private JsonObject businessList(JsonObject p) {
		String type = s(p, "categoryId");
		JsonArray all = new JsonArray();
		for (JsonElement e : list(car(p), "business")) {
			if (type.isEmpty() || type.equals(s(e.getAsJsonObject(), "categoryId"))) {
				all.add(e);
			}
		}
		return obj("vehicleBusinessHisList", page(newest(all), p));
	}

	private JsonObject score(JsonObject p) {
		JsonObject checkup = car(p).getAsJsonObject("checkup");
		return obj("scoreStatus", checkup != null ? "1" : "0", "scoreValue", checkup != null ? s(checkup, "score") : "");
	}

	private JsonObject checkUp(JsonObject p) {
		JsonObject car = car(p);
		JsonObject checkup = car.getAsJsonObject("checkup");
		if (i(car, "isBind") != 1 || checkup == null) {
			throw new Refused(1, "该车辆未绑定设备，暂无体检数据");
		}
		return obj("score", i(checkup, "score"), "faults", list(checkup, "faults"));
	}

	private JsonObject realCondition(JsonObject p) {
		JsonObject car = car(p);
		checkContract(car);
		if (i(car, "onlineStatus") != 1) {
			throw new Refused(1, "车辆不在线，无法获取实时车况");
		}
		return obj("dataList", list(car, "conditions"));
	}

	private JsonObject roadSegs(JsonObject p) {
		JsonObject car = car(p);
		if ("0".equals(s(car, "switchVal"))) {
			throw new Refused(1, "该车辆未开启行车记录");
		}
		// Trips in the order driven: the trip list shows the stay from a trip's end to the next one's start.
		return obj("dataList", page(list(car, "trips"), p));
	}

	// ---- statistics: day figures are [mile, fuel, cost, minutes, acceleration, deceleration, brake, turn]

	/** Sums the day figures of the days in [from, to] (yyyy-MM-dd); index 8 counts the days. */
	private static double[] sum(JsonObject car, String from, String to) {
		double[] t = new double[9];
		JsonObject days = car.getAsJsonObject("days");
		for (Map.Entry<String, JsonElement> e : days == null ? Map.<String, JsonElement>of().entrySet() : days.entrySet()) {
			if (e.getKey().compareTo(from) >= 0 && e.getKey().compareTo(to) <= 0) {
				JsonArray a = e.getValue().getAsJsonArray();
				for (int k = 0; k < 8; k++) {
					t[k] += a.get(k).getAsDouble();
				}
				t[8]++;
			}
		}
		return t;
	}

	private static LocalDate day(JsonObject p, String key) {
		Matcher m = DATE.matcher(s(p, key));
		if (!m.find() || m.group(3) == null) {
			throw new Refused(1, "日期格式错误");
		}
		return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	/** The month of a "yyyy-MM" value; anything after it (a day) is ignored. */
	private static YearMonth month(JsonObject p) {
		Matcher m = DATE.matcher(s(p, "month"));
		if (!m.find()) {
			throw new Refused(1, "月份格式错误");
		}
		return YearMonth.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
	}

	private JsonObject dayFuel(JsonObject p) {
		double[] t = sum(car(p), day(p, "startTime").toString(), day(p, "endTime").toString());
		boolean any = t[8] > 0;
		return obj("totalMileAge", any ? fmt(t[0]) : "", "totalFuelAge", any ? fmt(t[1]) : "", "fuelCost", any ? fmt(t[2]) : "",
				"averageFuel", t[0] > 0 ? fmt(t[1] * 100 / t[0]) : "", "averageSpeed", t[3] > 0 ? fmt(t[0] * 60 / t[3]) : "",
				"duration", any ? String.valueOf((int) t[3]) : "");
	}

	private JsonObject dayBehavior(JsonObject p) {
		double[] t = sum(car(p), day(p, "startTime").toString(), day(p, "endTime").toString());
		return obj("hAccelerateTimes", String.valueOf((int) t[4]), "hDecelerateTimes", String.valueOf((int) t[5]),
				"hBrakeTimes", String.valueOf((int) t[6]), "hSwerveTimes", String.valueOf((int) t[7]));
	}

	private JsonObject monthChart(JsonObject p) {
		YearMonth month = month(p);
		JsonObject days = car(p).getAsJsonObject("days");
		JsonArray dayList = new JsonArray();
		for (int d = 1; d <= month.lengthOfMonth(); d++) {
			String day = month.atDay(d).toString();
			dayList.add(obj("day", day, "dayMile", days != null && days.has(day) ? days.getAsJsonArray(day).get(0).getAsDouble() : 0));
		}
		return obj("dayList", dayList);
	}

	/** The month's figures, its consumption against the cars of the same model and displacement (rate -1 = none to compare). */
	private JsonObject monthFuel(JsonObject p) {
		JsonObject car = car(p);
		YearMonth month = month(p);
		String from = month.atDay(1).toString();
		String to = month.atEndOfMonth().toString();
		double[] t = sum(car, from, to);
		double[] all = sum(car, "", "~");
		double own = t[0] > 0 ? t[1] * 100 / t[0] : 0;
		double[] model = peers(car, "model", from, to, own);
		double[] displ = peers(car, "displacement", from, to, own);
		boolean any = t[8] > 0;
		return obj("comprehensiveFuelConsumption", all[0] > 0 ? fmt(all[1] * 100 / all[0]) : "",
				"sameVehicleFuelConsumption", model[0] > 0 ? fmt(model[1]) : "", "monthFuelConsumption", t[0] > 0 ? fmt(own) : "",
				"defeatSameStyleRate", String.format(Locale.ROOT, "%.2f", model[2]), "defeatSameDisplRate", String.format(Locale.ROOT, "%.2f", displ[2]),
				"currentMiles", s(car, "odometer"), "monthMile", any ? fmt(t[0]) : "", "monthSpeed", t[3] > 0 ? fmt(t[0] * 60 / t[3]) : "",
				"monthFuelCost", any ? fmt(t[2]) : "", "monthFuel", any ? fmt(t[1]) : "", "monthDuration", any ? String.valueOf((int) t[3]) : "",
				"fuelPrice", t[1] > 0 ? String.format(Locale.ROOT, "%.2f", t[2] / t[1]) : "", "rapidAccNum", String.valueOf((int) t[4]),
				"rapidDecNum", String.valueOf((int) t[5]), "brakeNum", String.valueOf((int) t[6]), "turnNum", String.valueOf((int) t[7]));
	}

	/** {number of other cars with the same value of key and figures in [from, to], their mean consumption, share of them using more than own}. */
	private double[] peers(JsonObject car, String key, String from, String to, double own) {
		int n = 0;
		int beaten = 0;
		double all = 0;
		for (JsonObject other : rows("vehicles")) {
			double[] t = sum(other, from, to);
			if (other != car && s(other, key).equals(s(car, key)) && t[0] > 0) {
				double c = t[1] * 100 / t[0];
				n++;
				all += c;
				beaten += c > own ? 1 : 0;
			}
		}
		return new double[] {n, n > 0 ? all / n : 0, n > 0 && own > 0 ? (double) beaten / n : -1};
	}

	// ---- content, stores, services, orders

	private JsonObject cms(JsonObject p) {
		JsonObject item = find("cms", "newsId", s(p, "newsId"));
		if (item == null) {
			throw new Refused(1, "该资讯不存在");
		}
		return item;
	}

	private JsonObject cmsList(JsonObject p) {
		String authId = s(p, "authId");
		String cityId = s(p, "cityId");
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject item : rows("cms")) {
			if ((authId.isEmpty() || authId.equals(s(item, "authId"))) && (cityId.isEmpty() || cityId.equals(s(item, "cityId")))) {
				items.add(item);
			}
		}
		items.sort(Comparator.comparing((JsonObject item) -> s(item, "publishTime")).reversed());
		JsonArray dataList = new JsonArray();
		for (JsonObject item : items) {
			dataList.add(copy(item, "newsId", "title", "summary", "publishTime", "menuId", "statistics"));
		}
		total = dataList.size();
		return obj("dataList", dataList);
	}

	/** Who applies: the vehicle sent, else the user of the session. */
	private String applicant(JsonObject p) {
		String id = s(p, "userId");
		return id.isEmpty() ? sessions.getOrDefault(s(p, "sessionId"), "") : id;
	}

	private JsonObject cmsDetail(JsonObject item, JsonObject p) {
		String status = s(map(item, "applicants"), applicant(p));
		return obj("infoTitle", s(item, "title"), "publishTime", s(item, "publishTime"), "preorderStatus", status.isEmpty() ? "0" : status,
				"carrierDepteName", s(item, "carrierDepteName"), "infoContent", new JsonArray(), "infoUrl", webBase + "news/" + s(item, "newsId") + ".html");
	}

	private JsonObject click(JsonObject p) {
		JsonObject item = find("cms", "newsId", s(p, "newsId"));
		if (item != null) {
			item.addProperty("clicks", i(item, "clicks") + 1);
		}
		return new JsonObject();
	}

	private JsonObject apply(JsonObject p) {
		JsonObject item = cms(p);
		JsonObject applicants = map(item, "applicants");
		String who = applicant(p);
		if (!"2".equals(s(item, "menuId"))) {
			throw new Refused(1, "该资讯不是活动，无需报名");
		} else if (item.has("closed") && item.get("closed").getAsBoolean()) {
			throw new Refused(1, "活动报名已结束");
		} else if (who.isEmpty()) {
			throw new Refused(1, "请先登录");
		} else if (applicants.has(who)) {
			throw new Refused(1, "您已报名该活动");
		}
		applicants.addProperty(who, "1");
		return cmsDetail(item, p);
	}

	private JsonObject cancel(JsonObject p) {
		JsonObject item = cms(p);
		if (map(item, "applicants").remove(applicant(p)) == null) {
			throw new Refused(1, "您没有预约该活动");
		}
		return cmsDetail(item, p);
	}

	/** Stores of the provider (and product) grouped by city, the asked city first. */
	private JsonObject cityStores(JsonObject p) {
		String vspId = s(p, "vspId");
		String productId = s(p, "productId");
		Map<String, JsonArray> byCity = new LinkedHashMap<>();
		byCity.put(s(p, "cityId"), new JsonArray());
		for (JsonObject store : rows("stores")) {
			if ((vspId.isEmpty() || vspId.equals(s(store, "vspId"))) && (productId.isEmpty() || productId.equals(s(store, "productId")))) {
				byCity.computeIfAbsent(s(store, "cityId"), k -> new JsonArray()).add(store);
			}
		}
		JsonArray cityList = new JsonArray();
		byCity.forEach((cityId, stores) -> {
			if (stores.size() > 0) {
				cityList.add(obj("cityId", cityId, "cityName", cityName(cityId), "storeList", stores));
			}
		});
		return obj("cityList", cityList);
	}

	private String cityName(String cityId) {
		for (JsonObject letter : rows("cities")) {
			for (JsonElement city : list(letter, "cityList")) {
				if (cityId.equals(s(city.getAsJsonObject(), "cityId"))) {
					return s(city.getAsJsonObject(), "cityName");
				}
			}
		}
		return "";
	}

	private JsonObject serviceLinks(JsonObject p) {
		JsonArray all = new JsonArray();
		for (JsonObject link : rows("pages")) {
			if (link.has("category") && s(link, "category").equals(s(p, "category"))) {
				all.add(obj("name", s(link, "name"), "url", webBase + s(link, "url")));
			}
		}
		JsonArray links = page(all, p);
		// The service list reads totalRecordNum as the size of the page it got.
		total = links.size();
		return obj("dataList", links);
	}

	/** All orders of the vehicle (or plate) whose status is in the comma-separated list. */
	private JsonObject orders(JsonObject p) {
		JsonObject car = s(p, "vehicleId").isEmpty() ? find("vehicles", "lpno", s(p, "lpno")) : find("vehicles", "objId", s(p, "vehicleId"));
		if (car == null) {
			throw new Refused(1, "车辆不存在");
		}
		List<String> statuses = Arrays.asList(s(p, "status").split(","));
		JsonArray orderList = new JsonArray();
		for (JsonElement e : newest(list(car, "orders"))) {
			if (s(p, "status").isEmpty() || statuses.contains(s(e.getAsJsonObject(), "status"))) {
				orderList.add(e);
			}
		}
		total = orderList.size();
		return obj("orderList", orderList);
	}

	/** An HTML page under /web/: a news item (news/&lt;id&gt;.html) or a page of the data file; null when there is none. */
	synchronized String webPage(String path) {
		JsonObject page = find("pages", "url", path);
		if (path.startsWith("news/")) {
			JsonObject item = find("cms", "newsId", path.substring(5).replace(".html", ""));
			page = item == null ? null : obj("name", s(item, "title"), "desc", s(item, "content"));
		}
		return page == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(page, "name") + "</title></head><body><h1>"
				+ s(page, "name") + "</h1><p>" + s(page, "desc") + "</p></body></html>";
	}

	// ---- helpers

	private JsonObject car(JsonObject p) {
		JsonObject car = find("vehicles", "objId", s(p, "vehicleId"));
		if (car == null) {
			throw new Refused(1, "车辆不存在");
		}
		return car;
	}

	private List<JsonObject> rows(String table) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : db.getAsJsonArray(table)) {
			rows.add(e.getAsJsonObject());
		}
		return rows;
	}

	private JsonObject find(String table, String key, String value) {
		for (JsonObject row : rows(table)) {
			if (value.equals(s(row, key))) {
				return row;
			}
		}
		return null;
	}

	/** One page (pageNo from 1; below 1 = the first) of PAGE_SIZE rows; totalRecordNum is the number of all rows. */
	private JsonArray page(JsonArray all, JsonObject p) {
		total = all.size();
		JsonArray out = new JsonArray();
		for (int k = (Math.max(i(p, "pageNo"), 1) - 1) * PAGE_SIZE; k < total && out.size() < PAGE_SIZE; k++) {
			out.add(all.get(k));
		}
		return out;
	}

	/** Tables keep records in the order they came; lists show the newest first. */
	private static JsonArray newest(JsonArray rows) {
		JsonArray out = new JsonArray();
		for (int k = rows.size() - 1; k >= 0; k--) {
			out.add(rows.get(k));
		}
		return out;
	}

	private static JsonArray list(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonArray());
		}
		return o.getAsJsonArray(key);
	}

	private static JsonObject map(JsonObject o, String key) {
		if (!o.has(key)) {
			o.add(key, new JsonObject());
		}
		return o.getAsJsonObject(key);
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static int i(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
	}

	private static double d(JsonObject o, String key) {
		String v = s(o, key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	private static String fmt(double v) {
		return String.format(Locale.ROOT, "%.1f", v);
	}

	private static JsonObject copy(JsonObject from, String... keys) {
		JsonObject o = new JsonObject();
		for (String key : keys) {
			if (from.has(key)) {
				o.add(key, from.get(key));
			}
		}
		return o;
	}

	/** A JSON object from name/value pairs (String, Number or JsonElement). */
	static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int k = 0; k < pairs.length; k += 2) {
			Object v = pairs[k + 1];
			if (v instanceof JsonElement) {
				o.add((String) pairs[k], (JsonElement) v);
			} else if (v instanceof Number) {
				o.addProperty((String) pairs[k], (Number) v);
			} else {
				o.addProperty((String) pairs[k], (String) v);
			}
		}
		return o;
	}
}
