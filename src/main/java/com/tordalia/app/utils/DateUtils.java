package com.tordalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

	/**
	 * Time between two "yyyy-MM-dd HH:mm:ss" values as text, e.g. "1天2小时", "1小时5分钟", "5分钟";
	 * "" when a value cannot be parsed.
	 */
	public static String getDuration(String later, String earlier) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		long minutes;
		try {
			minutes = Math.abs(format.parse(later).getTime() - format.parse(earlier).getTime()) / 60000;
		} catch (ParseException e) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		if (minutes >= 1440) {
			text.append(minutes / 1440).append("天");
		}
		if (minutes / 60 % 24 > 0) {
			text.append(minutes / 60 % 24).append("小时");
		}
		if (minutes % 60 > 0 || text.length() == 0) {
			text.append(minutes % 60).append("分钟");
		}
		return text.toString();
	}

	/** 0 离线, 1 行驶, 2 静止. */
	public static String getOnlineStatusText(int status) {
		switch (status) {
		case 0:
			return "离线";
		case 1:
			return "行驶";
		case 2:
			return "静止";
		default:
			return "未知";
		}
	}
}
