package com.tordalia.app.bean;

public class VehicleBean {

	/** A car as handed to the car settings screens. */
	public static class Vehicle {
		public String objId, idName, lpno, isbind, ispublic, invisibleStatus, serviceTypeDesc, vehiclePhone;
	}
}
