package com.tordalia.app.ui.activity;

import com.umeng.message.IUmengRegisterCallback;

/**
 * Uploads the push registration id once the push service hands it over.
 */
class PushEnableCallback implements IUmengRegisterCallback {
	final NewRegisterActivity activity;

	PushEnableCallback(final NewRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String registrationId) {
		activity.uploadPushId(registrationId);
	}
}
