/* Stand-in for the bridge to the game's native code: the native side delivers messages through
 * receiveMessage; messages to it are logged, where the real bridge hands them to native code. */
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
	private static Object receiver;

	public static void SetNDKReciever(Object receiver) {
		AndroidNDKHelper.receiver = receiver;
	}

	public static void receiveMessage(String method, JSONObject parameters) throws Exception {
		receiver.getClass().getMethod(method, JSONObject.class).invoke(receiver, parameters);
	}

	public static void SendMessageWithParameters(String method, JSONObject parameters) {
		Log.i("AndroidNDKHelper", method + " " + parameters);
	}
}
