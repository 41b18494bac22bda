package com.tordalia.app.ui.activity.shake;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalia.app.MyApplication;
import com.tordalia.app.helper.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A vehicle navigation was sent to, kept per search mode (one list per subclass, newest first,
 * one entry per vehicle) in the app preferences under the subclass name.
 */
abstract class NaviHistory {
	String lpno;
	String objId;
	String mobile;
	double latitude;
	double longitude;
	int onlineStatus;
	String userId;
	String idName;
	String serviceTypeId;

	private static SharedPreferences preferences() {
		return PreferencesHelper.getPreferences(MyApplication.getInstance());
	}

	static <T extends NaviHistory> List<T> load(Class<T> type) {
		String json = preferences().getString(type.getSimpleName(), null);
		return json == null ? new ArrayList<T>() : new Gson().<List<T>>fromJson(json, TypeToken.getParameterized(ArrayList.class, type).getType());
	}

	/** Puts the entry first in its list, replacing an entry of the same vehicle, and stores the list. */
	static void add(NaviHistory history) {
		List<NaviHistory> list = new ArrayList<NaviHistory>(load(history.getClass()));
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).objId != null && list.get(i).objId.equals(history.objId)) {
				list.remove(i);
			}
		}
		list.add(0, history);
		preferences().edit().putString(history.getClass().getSimpleName(), new Gson().toJson(list)).commit();
	}

	/** Stores this entry again (no change after add). */
	void save() {
		add(this);
	}
}
