/*
 * Parsed sign-in reply whose detail MyApplication keeps as the signed-in user.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class SigninBean extends OFBaseBean {
	public Detail detail;

	/** The signed-in user with the cars. */
	public static class Detail {
		public String userId, sessionId, cityId, provinceId, defaultAuthId, defaultVspId, vehicleId, mobile, userName;
		/**
		 * Starts as an empty list rather than null.
		 */
		public ArrayList<CarInfo> carList = new ArrayList<CarInfo>();
	}
}
