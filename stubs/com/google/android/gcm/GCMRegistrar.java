// Plain stand-in for Google Cloud Messaging: lets the app's push code run; there is no push service here.
// Registration ids are made locally and kept in the "gcm" SharedPreferences; nothing goes over the network.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFS = "gcm";
	private static final String KEY_ID = "regId";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return prefs(context).getString(KEY_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(KEY_ID, "stand-in-" + UUID.randomUUID()).putBoolean(KEY_ON_SERVER, false).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	public static void unregister(Context context) {
		prefs(context).edit().remove(KEY_ID).remove(KEY_ON_SERVER).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
