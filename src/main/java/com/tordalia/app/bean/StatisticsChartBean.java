/*
 * Parsed reply with mileage per day, one entry per "yyyy-MM-dd" day, the distance as text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class StatisticsChartBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<StatisticsChart> dayList;
	}

	public static class StatisticsChart {
		/** "yyyy-MM-dd" */
		public String day;
		public String dayMile;

		public String getDayMile() {
			return dayMile;
		}
	}
}
