package com.tordalia.app.info;

public class PreferenceKeys {
	/** JSON list of the service types, in the default preferences. */
	public static final String SERVICE_TYPE_LIST = "serviceTypeList";
}
