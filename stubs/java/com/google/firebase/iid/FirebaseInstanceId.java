/*
 * Stand-in for Firebase Instance ID. The served package starts only with a Firebase project's
 * app id and API key, which this project does not have, so there is no token to give here.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public String getToken() {
		return null;
	}
}
