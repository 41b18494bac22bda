/*
 * Parsed reply with four driving-behaviour counts as text: accelerate, decelerate, brake and
 * swerve.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class VehicleBehaviorDetailBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String hAccelerateTimes, hDecelerateTimes, hBrakeTimes, hSwerveTimes;
	}
}
