/*
 * Answers from the active network alone: available means one exists and is connected, while is3G
 * and isWifi compare only its type.
 */
package com.inmedia.cbsns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkCheck {
	private static NetworkInfo activeNetwork(final Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	/**
	 * No active network gives false; a network of the right type counts even if it is not
	 * connected yet.
	 */
	private static boolean isActiveType(final Context context, final int type) {
		final NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == type;
	}

	public static boolean isNetworkAvailable(final Context context) {
		final NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean is3G(final Context context) {
		return isActiveType(context, ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isWifi(final Context context) {
		return isActiveType(context, ConnectivityManager.TYPE_WIFI);
	}
}
