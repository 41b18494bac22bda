/*
 * One used-car listing: name, price, age, mileage, picture, publish time and an id.
 */
package com.tordalia.app.bean;

public class SecondHandCarBean {

	public static class SecondHandCar {
		public String productName, price, age, distanceRun, picUrl, recUid;
		/** "yyyy-MM-dd..." */
		public String publishTime;
	}
}
