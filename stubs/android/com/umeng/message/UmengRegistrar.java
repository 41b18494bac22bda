// Stand-in for the Umeng push SDK registrar: the registration id is made and kept on the device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class UmengRegistrar {
	static final String KEY_ID = "registration_id";

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	/** The id handed out by PushAgent.enable(callback), or "" before that. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_ID, "");
	}
}
