/*
 * Runs one HTTP POST per thread: post stores the target and starts the thread, and run sends the
 * JSON body, reads the whole reply, parses it and posts the outcome to the main looper. There the
 * cancelled flag is checked; then exactly one of uiFailure, uiSuccess or uiError runs, chosen by
 * whether a bean was parsed and by its result code, and uiFinish follows.
 */
package com.tordalia.app.net;

import android.os.Handler;
import android.os.Looper;

import com.tordalia.oxygen.util.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request: POSTs a JSON body off the main thread, parses the reply into the bean class
 * (OFBaseBean when null) and hands the message to the callback on the main looper.
 */
public class OFNetWorkThread extends Thread {
	private final OFNetCallback callback;
	/**
	 * volatile so a cancel from any thread is seen when the main-looper task checks it.
	 */
	private volatile boolean cancelled;
	private String url, data;
	private Class<?> beanClass;
	/** Handed back as OFNetMessage.object. */
	public Object object;

	public OFNetWorkThread(ThreadGroup group, String name, OFNetCallback callback) {
		super(group, name);
		this.callback = callback;
	}

	/**
	 * Call once per instance: a Thread can be started only once.
	 */
	public void post(String url, Object unused, String data, Class<?> beanClass) {
		this.url = url;
		this.data = data;
		this.beanClass = beanClass == null ? OFBaseBean.class : beanClass;
		start();
	}

	/** Drops the request: none of its callbacks will run. */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void run() {
		final OFNetMessage m = new OFNetMessage();
		m.threadName = getName();
		// Read when the thread runs, so object must be set before post.
		m.object = object;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(30000);
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = c.getOutputStream();
			out.write(data.getBytes(StandardCharsets.UTF_8));
			out.close();
			// A status other than 200 becomes an IOException, so it takes the same path as a
			// failed connection.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + c.getResponseCode());
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				text.write(buf, 0, n);
			}
			in.close();
			c.disconnect();
			m.rawData = text.toString("UTF-8");
			// A null parse result counts as no reply; parse errors thrown here are caught below.
			m.responsebean = JsonUtil.fromJson(m.rawData, beanClass);
			if (m.responsebean == null) {
				m.errors = "服务器无响应";
			}
		} catch (IOException e) {
			m.errors = "网络连接失败，请检查网络";
		} catch (RuntimeException e) {
			// Drops any bean so a failed parse is reported through uiFailure.
			m.responsebean = null;
			m.errors = "数据解析失败";
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The request has already run; cancelling only stops the callbacks.
				if (cancelled) {
					return;
				}
				// No bean means failure; otherwise result 0 picks uiSuccess and any other code
				// picks uiError, so result 3 gives uiError and then uiFinish.
				if (m.responsebean == null) {
					callback.uiFailure(m);
				} else if (m.responsebean.result == 0) {
					callback.uiSuccess(m);
				} else {
					callback.uiError(m);
				}
				callback.uiFinish(m);
			}
		});
	}
}
