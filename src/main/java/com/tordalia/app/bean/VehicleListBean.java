/*
 * Parsed reply listing vehicles, each with owner, alias, plate, logo and phone, plus its position,
 * heading and online status.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class VehicleListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Vehicle> dataList;
	}

	public static class Vehicle {
		public String vehicleId, ownerName, idName, licensePlateNo, logoPath, mobilePhone, userId;
		public float direction;
		public int onlineStatus;
		public double longitude, latitude;
	}
}
