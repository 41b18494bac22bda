package com.tordalia.app.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.tordalia.app.MyApplication;
import com.tordalia.app.net.OFNetCallback;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.OFNetWorkThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests and progress HUDs of one screen: dismisses the HUD tagged with the thread name before
 * passing each result on to the screen.
 */
final class NetHost implements OFNetCallback {
	private final OFNetCallback screen;
	private final Map<String, OFNetWorkThread> pending = new HashMap<String, OFNetWorkThread>();
	private final Map<String, ProgressDialog> huds = new HashMap<String, ProgressDialog>();

	NetHost(OFNetCallback screen) {
		this.screen = screen;
	}

	void post(String name, String url, String data, Class<?> bean, Object object) {
		OFNetWorkThread thread = new OFNetWorkThread(null, name, this);
		thread.object = object;
		synchronized (pending) {
			pending.put(name, thread);
		}
		thread.post(url == null ? MyApplication.serverUrl : url, null, data, bean);
	}

	void cancel(String name) {
		OFNetWorkThread thread;
		synchronized (pending) {
			thread = pending.remove(name);
		}
		if (thread != null) {
			thread.cancel();
		}
	}

	void showHUD(Context context, String message, String tag) {
		ProgressDialog hud = huds.get(tag);
		if (hud == null) {
			hud = new ProgressDialog(context);
			huds.put(tag, hud);
		}
		hud.setMessage(TextUtils.isEmpty(message) ? "加载中…" : message);
		hud.show();
	}

	void dismissHUD(String tag) {
		ProgressDialog hud = huds.remove(tag);
		if (hud != null) {
			hud.dismiss();
		}
	}

	/** Closes every HUD while the screen's window still exists (a reply may come after it is gone). */
	void dismissAll() {
		for (ProgressDialog hud : huds.values()) {
			hud.dismiss();
		}
		huds.clear();
	}

	@Override
	public void uiSuccess(OFNetMessage m) {
		dismissHUD(m.threadName);
		screen.uiSuccess(m);
	}

	@Override
	public void uiError(OFNetMessage m) {
		dismissHUD(m.threadName);
		screen.uiError(m);
	}

	@Override
	public void uiFailure(OFNetMessage m) {
		dismissHUD(m.threadName);
		screen.uiFailure(m);
	}

	@Override
	public void uiFinish(OFNetMessage m) {
		screen.uiFinish(m);
	}
}
