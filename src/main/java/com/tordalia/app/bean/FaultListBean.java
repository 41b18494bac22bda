/*
 * Parsed reply listing the car's trouble codes, each with a description and the time it happened.
 */
package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.ArrayList;

public class FaultListBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public ArrayList<Fault> troubleCodeList;
	}

	public static class Fault {
		public String troubleCode, troubleDesc, happenTime;
	}
}
