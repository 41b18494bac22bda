package com.tordalia.app.bean;

/** One trip; times are "yyyy-MM-dd HH:mm:ss". */
public class RoadSegItem {
	public String startLocation, endLocation;
	public String startTime, endTime;
	public String mileAge;
}
