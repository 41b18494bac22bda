// Stand-in for the Umeng push SDK agent: registers locally (no push service behind it).
package com.umeng.message;

import java.util.UUID;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PushAgent {
	private final Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void enable() {
		UmengRegistrar.prefs(context).edit().putBoolean("enabled", true).apply();
	}

	/** Makes (once) and stores a registration id, then hands it to the callback on the main looper. */
	public void enable(final IUmengRegisterCallback callback) {
		String id = UmengRegistrar.getRegistrationId(context);
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
		}
		UmengRegistrar.prefs(context).edit().putBoolean("enabled", true).putString(UmengRegistrar.KEY_ID, id).apply();
		final String registrationId = id;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onRegistered(registrationId);
			}
		});
	}
}
