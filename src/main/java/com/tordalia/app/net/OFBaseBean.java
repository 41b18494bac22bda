package com.tordalia.app.net;

/** Reply envelope: result 0 is success, otherwise resultNote says why. */
public class OFBaseBean {
	public int result;
	public String resultNote;
	public int totalRecordNum;
}
