package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

public class FuelConsumptionBean extends OFBaseBean {
	public Detail detail;

	/** Month figures as text; the rates are fractions 0..1, negative when unsupported. */
	public static class Detail {
		public String comprehensiveFuelConsumption, sameVehicleFuelConsumption, monthFuelConsumption;
		public String defeatSameStyleRate, defeatSameDisplRate;
		public String currentMiles, monthMile, monthSpeed, monthFuelCost, monthFuel, monthDuration, fuelPrice;
		public String rapidAccNum, rapidDecNum, brakeNum, turnNum;
	}
}
