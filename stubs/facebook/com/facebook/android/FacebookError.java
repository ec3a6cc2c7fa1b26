/*
 * Plain stand-in for Facebook's Android SDK sign-in service, which can't be had here. Nothing goes
 * over the network: the signed-in user's id and access token come from the Java system properties
 * facebook.id (default "100001") and facebook.token (default "fbtoken1").
 */
package com.facebook.android;

/** A failure reported by the sign-in service. */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
