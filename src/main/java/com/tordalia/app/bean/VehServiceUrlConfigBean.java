/*
 * Parsed reply listing service links, each pairing a display name with its URL.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class VehServiceUrlConfigBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<VehServiceUrlConfigInfo> dataList;
	}

	public static class VehServiceUrlConfigInfo {
		public String name, url;
	}
}
