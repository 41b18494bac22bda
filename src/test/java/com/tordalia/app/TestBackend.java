package com.tordalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tordalia.app.bean.SigninBean;
import com.tordalia.app.net.OFNetWorkThread;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.oxygen.util.JsonUtil;
import com.tordalia.stub.server.BackendServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Test support: a fresh backend stand-in for each test, the app pointed at it, and waiting for replies. */
public final class TestBackend {
	public static final String PHONE = "13800000001", PASSWORD = "123456";
	private static BackendServer server;

	private TestBackend() {
	}

	/** Starts the stand-in with the sample data on a free port and points the app's server setting at it. */
	public static BackendServer start() throws IOException {
		if (server != null) {
			server.stop();
		}
		server = BackendServer.startDefault();
		MyApplication.serverUrl = server.baseUrl() + "/service";
		MyApplication.accountServiceUrl = server.baseUrl() + "/account";
		MyApplication.webBaseUrl = server.baseUrl() + "/web";
		return server;
	}

	/** Signs the sample owner in as LoginActivity does: the signin reply's user goes to MyApplication. */
	public static SigninBean.Detail signIn() throws IOException {
		SigninBean bean = JsonUtil.fromJson(call(PackagePostData.signin(PHONE, PASSWORD)), SigninBean.class);
		MyApplication.setUserInfo(bean.detail);
		return bean.detail;
	}

	/** Sends one request body straight to the stand-in and returns the raw reply. */
	public static String call(String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(MyApplication.serverUrl).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Runs the main looper until no request is in flight and nothing is left to run. */
	public static void settle() {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof OFNetWorkThread && t.isAlive())
					&& shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			sleep();
		}
		throw new AssertionError("requests still running after 10 s");
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep();
		}
	}

	private static void sleep() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
