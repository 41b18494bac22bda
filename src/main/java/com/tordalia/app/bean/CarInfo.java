package com.tordalia.app.bean;

import com.tordalia.app.utils.StringUtils;

public class CarInfo {
	public String objId, lpno, idName, picture, vspId, authId;
	public int isBind;
	public int ispublic;
	public int invisibleStatus;
	public String serviceTypeName, serviceTypeDesc, curUserPhone;
	/** "1" shows the Wi-Fi button */
	public String haveAuth;
	public String contractStartDate, contractEndDate;
	/** "1" overdue, "0" not */
	public String contractOverdue;
	/** "1" has a contract, "0" none */
	public String existsContract;
	public double latitude, longitude;
	public int onlineStatus;
	public float direction;

	public boolean isBinded() {
		return isBind == 1;
	}

	/** The plate, or the alias when the car has no plate. */
	public String getLpnoName() {
		return StringUtils.isEmpty(lpno) ? idName : lpno;
	}
}
