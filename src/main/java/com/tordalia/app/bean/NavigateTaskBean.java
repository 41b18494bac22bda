/*
 * Parsed reply with a navigation task's state, given as a number and as display text.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class NavigateTaskBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public String taskId;
		/** 0 running, 1 closed */
		public int state;
		public String currentStateWord;
	}
}
