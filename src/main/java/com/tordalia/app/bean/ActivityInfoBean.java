/*
 * Parsed reply for one activity article: the envelope from OFBaseBean plus a detail with title,
 * time, status and content.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class ActivityInfoBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String infoTitle;
		/** "yyyy-MM-dd HH:mm" */
		public String publishTime;
		/** "0" may apply, "1" applied, "2" taking part, "3" reserved */
		public String preorderStatus;
		public String carrierDepteName;
		public ArrayList<InfoContent> infoContent;
		public String infoUrl;
	}

	/**
	 * Declares no fields.
	 */
	public static class InfoContent {
	}
}
