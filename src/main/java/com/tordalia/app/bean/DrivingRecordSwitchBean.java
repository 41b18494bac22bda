/*
 * Parsed reply carrying a single driving-record switch value as text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class DrivingRecordSwitchBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String switchVal;
	}
}
