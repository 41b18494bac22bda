/*
 * Parsed reply carrying a list of trips as RoadSegItem entries.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class RoadSegListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<RoadSegItem> dataList;
	}
}
