package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class searchVehicle4CheXingZhe extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<SearchRes> objList;
	}

	public static class SearchRes {
		public String objId, userName, idName, lpno, picture, mobile, userId, serviceTypeId;
		public float direction;
		public int onlineStatus;
		public double longitude, latitude;

		/** The plate: the text an AutoCompleteTextView puts in the field when this result is picked. */
		@Override
		public String toString() {
			return lpno;
		}
	}
}
