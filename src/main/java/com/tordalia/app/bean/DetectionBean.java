package com.tordalia.app.bean;

import com.tordalia.app.net.OFBaseBean;

import java.util.List;

public class DetectionBean extends OFBaseBean {
	public Detail detail;

	public static class Detail {
		public int score;
		public List<FaultCode> faults;
	}

	/** A trouble code c with its description d. */
	public static class FaultCode {
		public String c, d;
	}
}
