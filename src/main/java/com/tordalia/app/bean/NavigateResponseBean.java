/*
 * Parsed reply to starting a navigation task, carrying the new task id.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class NavigateResponseBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String taskId;
	}
}
