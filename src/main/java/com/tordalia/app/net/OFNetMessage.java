package com.tordalia.app.net;

public class OFNetMessage {
	public String threadName;
	public OFBaseBean responsebean;
	public String errors;
	public Object object;
	/** The reply text as received. */
	public String rawData;
}
