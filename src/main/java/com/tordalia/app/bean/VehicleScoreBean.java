package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class VehicleScoreBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		/** "1" when the car has a check-up result, else "0" */
		public String scoreStatus;
		public String scoreValue;
	}
}
