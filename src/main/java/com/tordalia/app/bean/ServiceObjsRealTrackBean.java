/*
 * Parsed reply with live car tracks: current and previous position, speed, time, heading and
 * status flags.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class ServiceObjsRealTrackBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Track> objList;
	}

	public static class Track {
		public String posSpeed, posTime;
		public int onlineStatus, ispublic, invisibleStatus;
		public double latitude, longitude, lastLatitude, lastLongitude;
		public float posDirection;

		/**
		 * Plain getter for the heading field.
		 */
		public float getposDirection() {
			return posDirection;
		}
	}
}
