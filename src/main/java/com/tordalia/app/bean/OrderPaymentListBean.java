/*
 * Parsed reply listing payment orders, amount and status as text; OrderListAdapter shows these
 * entries.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class OrderPaymentListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<OrderPaymentInfo> orderList;
	}

	public static class OrderPaymentInfo {
		public String orderNo, packageName, amount, status, createTime;
	}
}
