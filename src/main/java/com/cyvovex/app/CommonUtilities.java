package com.cyvovex.app;

import android.content.Context;
import android.content.Intent;

/**
 * The Class CommonUtilities.
 */
public final class CommonUtilities { 

	/**
	 * The server url.
	 */
	// give your server registration url here
	static final String SERVER_URL = "http://register.example/php/register.php"; 

	/**
	 * The tag.
	 */
	static final String TAG = "Cyvovex GCM";

	/**
	 * The Constant DISPLAY_MESSAGE_ACTION.
	 */
	public static final String DISPLAY_MESSAGE_ACTION =
			"com.cyvovex.app.pushnotify.DISPLAY_MESSAGE";

	/**
	 * The Constant EXTRA_MESSAGE.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * The Constant SENDER_ID.
	 */
	// Google project id
	public static final String SENDER_ID = "YOUR_SENDER_ID";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context the context
	 * @param message the message
	 */
	static void displayMessage(Context context, String message) {
		// Receivers must register for DISPLAY_MESSAGE_ACTION and read the text under
		// EXTRA_MESSAGE, the key "message".
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// sendBroadcast returns at once, and delivery to receivers happens later.
		context.sendBroadcast(intent);
	}

}
