/*
 * Holds a context and credentials set beforehand; login then stores the credentials' phone as the
 * account through UserDataStore.
 */
package com.tordalia.app.login;

import android.content.Context;

import com.tordalia.client.data.UserDataStore;

/** Keeps the account that has just signed in. */
public class AccountSession {
	private Context context;
	private LoginCredentials credentials;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCredentials(LoginCredentials credentials) {
		this.credentials = credentials;
	}

	/**
	 * setCredentials must run first, or reading the phone throws.
	 */
	public void login() {
		UserDataStore.saveAccount(context, credentials.phone);
	}
}
