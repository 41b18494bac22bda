package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class BusinessHisListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<Business> vehicleBusinessHisList;
	}

	/** One business-history record; categoryId is the 1-based position in business_his_types. */
	public static class Business {
		public String time, caption, remark, categoryId, cost;
	}
}
