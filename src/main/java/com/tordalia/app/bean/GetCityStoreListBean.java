/*
 * Parsed reply listing cities, each with its stores and their sale, service and rescue phones; a
 * store does not carry its city.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class GetCityStoreListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<City> cityList;
	}

	public static class City {
		public String cityId, cityName;
		public ArrayList<Store> storeList;
	}

	public static class Store {
		public String storeId, storeName, salePhone, servicePhone, rescuePhone;
	}
}
