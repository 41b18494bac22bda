/*
 * Holds the phone number entered for sign-in.
 */
package com.tordalia.app.login;

public class LoginCredentials {
	public final String phone;

	public LoginCredentials(String phone, String password) {
		this.phone = phone;
	}
}
