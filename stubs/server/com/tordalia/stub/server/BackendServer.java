/*
 * Stand-in for the app's backend server, which can't be had: a small HTTP server on 127.0.0.1 answering
 * the app's requests from in-memory tables loaded from a JSON data file (see Backend).
 */
package com.tordalia.stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * POST /service and POST /account take a request body {"method":..,"params":{..}} and answer
 * {result, resultNote, totalRecordNum, detail}; GET /web/&lt;page&gt; serves the help, news and service pages.
 */
public final class BackendServer {
	/** The shipped sample data, relative to the project directory. */
	public static final String DEFAULT_DATA = "stubs/server/data/sample-data.json";
	private final Backend backend;
	private final HttpServer http;

	/** Loads the data file and binds 127.0.0.1:port (0 = any free port); start() begins serving. */
	public BackendServer(int port, Path dataFile) throws IOException {
		try (Reader in = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
			backend = new Backend(in);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/service", this::serve);
		http.createContext("/account", this::serve);
		http.createContext("/web/", this::web);
	}

	/** Starts a server with the shipped data on a free port. */
	public static BackendServer startDefault() throws IOException {
		BackendServer server = new BackendServer(0, Paths.get(DEFAULT_DATA));
		server.start();
		return server;
	}

	/** Arguments: port (default 18080) and data file (default the shipped one). */
	public static void main(String[] args) throws IOException {
		BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 18080, Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA));
		server.start();
		System.out.println("后台服务替身已启动：" + server.baseUrl());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port; the app's serverUrl is this + "/service", accountServiceUrl + "/account", webBaseUrl + "/web/". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void start() {
		backend.webBase = baseUrl() + "/web/";
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "text/plain; charset=utf-8", "POST only");
			return;
		}
		JsonObject reply;
		try (InputStream in = exchange.getRequestBody()) {
			reply = backend.handle(JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject());
		} catch (JsonParseException | IllegalStateException e) {
			reply = Backend.reply(1, "请求格式错误", 0, null);
		}
		send(exchange, 200, "application/json; charset=utf-8", reply.toString());
	}

	private void web(HttpExchange exchange) throws IOException {
		String page = backend.webPage(exchange.getRequestURI().getPath().substring("/web/".length()).replaceFirst("^/+", ""));
		send(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? "页面不存在" : page);
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
