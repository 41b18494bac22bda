package com.tordalia.app.utils;

public class ValidateUtil {

	/** 11 digits starting with 1. */
	public static boolean isMobileNumber(String s) {
		return s.matches("1\\d{10}");
	}

	/** A province character, a letter, then 5 letters or digits, e.g. 京A12345. */
	public static boolean isLicensePlate(String s) {
		return s.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Za-z][A-Za-z0-9]{5}");
	}
}
