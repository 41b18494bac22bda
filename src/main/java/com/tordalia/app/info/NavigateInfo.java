package com.tordalia.app.info;

import android.content.SharedPreferences;

/** The navigation task last sent to a vehicle, as saved in the preferences. */
public class NavigateInfo {
	public String taskId, startTime, splatitude, splongitude, eplatitude, eplongitude, currentStateWord;

	public NavigateInfo(SharedPreferences p) {
		taskId = p.getString("taskId", null);
		startTime = p.getString("startTime", null);
		splatitude = p.getString("splatitude", null);
		splongitude = p.getString("splongitude", null);
		eplatitude = p.getString("eplatitude", null);
		eplongitude = p.getString("eplongitude", null);
		currentStateWord = p.getString("currentStateWord", null);
	}

	/** Forgets the saved task, so the home screen starts a new one next time. */
	public static void clear(SharedPreferences p) {
		SharedPreferences.Editor editor = p.edit();
		for (String key : new String[] { "taskId", "startTime", "splatitude", "splongitude", "eplatitude", "eplongitude", "currentStateWord" }) {
			editor.remove(key);
		}
		editor.commit();
	}
}
