package com.tordalia.app.adapter;

import android.content.Context;

/**
 * What the add-car screen is opened with, stored by MyApplication.putParam under PARAM_KEY.
 */
public class CarAddParams {
	public static final String PARAM_KEY = "carAddParams";
	/** Simple class name of the screen that opened the add-car screen. */
	public final String from;

	public CarAddParams(Context context) {
		from = context.getClass().getSimpleName();
	}
}
