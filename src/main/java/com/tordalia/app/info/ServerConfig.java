package com.tordalia.app.info;

public class ServerConfig {
	/** The service-terms page under MyApplication.webBaseUrl. */
	public String helpPage = "help.html";
}
