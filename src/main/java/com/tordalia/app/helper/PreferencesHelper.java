/*
 * Opens the same private preferences file for every caller, so a key written in one place is read
 * in another.
 */
package com.tordalia.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
	/** The app's one preferences file. */
	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("zhongfanbao", Context.MODE_PRIVATE);
	}
}
