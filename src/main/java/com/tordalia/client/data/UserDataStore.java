package com.tordalia.client.data;

import android.content.Context;

import com.tordalia.app.helper.PreferencesHelper;

public class UserDataStore {
	/** Remembers the phone number of the last signed-in account (preferences key "account"). */
	public static void saveAccount(Context context, String phone) {
		PreferencesHelper.getPreferences(context).edit().putString("account", phone).commit();
	}
}
