/*
 * Parsed reply listing real-time readings of the car, each as a name, value and unit.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class RealConditionBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Condition> dataList;
	}

	public static class Condition {
		public String name, value, unit;
	}
}
