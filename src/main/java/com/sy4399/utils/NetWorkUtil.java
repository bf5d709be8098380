/*
 * Reads three things from a Context's system services: whether a network is connected, what kind
 * it is as a short label, and the SIM carrier's name. The two network readers share activeNetwork.
 * Every reader turns a missing service or value into false or an empty string rather than null.
 */
package com.sy4399.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The network state and the SIM's carrier, read from the Context given. */
public class NetWorkUtil {

	/**
	 * Null when the connectivity service is absent or no network is active.
	 */
	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	/** "WIFI", or "2G", "3G" or "4G" by the mobile network's subtype; "" otherwise. */
	public static String netWorkTypeStr(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// A connected network that is neither Wi-Fi nor mobile, such as Ethernet, gets no label.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return "";
		}
		// For example, a mobile network with subtype HSPAP gives "3G". A subtype not listed, such
		// as NR, falls to the default and gives "".
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "3G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		default:
			return "";
		}
	}

	/** The name of the SIM's carrier, or "" without a SIM. */
	public static String getProvidersName(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// A null carrier name becomes "", the same as having no telephony service.
		String name = tm == null ? null : tm.getSimOperatorName();
		return name == null ? "" : name;
	}
}
