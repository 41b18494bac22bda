package com.tordalia.app.info;

/** A 4S store with the city it belongs to. */
public class StoreInfo {
	public String storeId, storeName, cityId, cityName, salePhone, servicePhone, rescuePhone;
}
