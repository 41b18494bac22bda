/*
 * Parsed reply listing activity articles, each with id, title, summary, publish time, menu id and
 * a count.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class ActivityInfoListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<Info> dataList;
	}

	public static class Info {
		public String newsId, title, summary, publishTime, menuId;
		public int statistics;
	}
}
