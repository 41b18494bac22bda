/*
 * Parsed reply with trip and fuel figures as text: mileage, fuel, cost, averages and duration.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class VehicleFuelAna4dayBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String totalMileAge, totalFuelAge, fuelCost, averageFuel, averageSpeed, duration;
	}
}
