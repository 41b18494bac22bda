/*
 * Turns objects into JSON text and JSON text back into objects of a caller-given type, both
 * through one shared Gson instance.
 */
package com.tordalia.oxygen.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/** Null for null text. */
	public static <T> T fromJson(String json, Type type) {
		return json == null ? null : gson.<T>fromJson(json, type);
	}
}
