/*
 * Parsed reply listing the service types, each as an id with its display name.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class VehicleServiceTypeListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public List<ServiceType> dataList;
	}

	public static class ServiceType {
		public String serviceTypeId, serviceTypeName;
	}
}
