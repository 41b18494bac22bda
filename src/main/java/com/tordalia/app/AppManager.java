/*
 * Keeps one process-wide list of open activities that add and remove themselves, so
 * finishAllActivities can close every one still listed.
 */
package com.tordalia.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The open activities (registered by BaseActivtiy), so they can be closed together. */
public class AppManager {
	private static final AppManager instance = new AppManager();
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivities() {
		// Iterates over a copy so that a remove call made while an activity finishes cannot change
		// the list under the loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
