package com.tordalia.app;

public class AppConfig {
	/** Rows per page of every paged list request. */
	public static final int PAGE_SIZE = 10;
}
