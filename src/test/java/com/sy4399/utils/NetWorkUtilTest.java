/*
 * Checks NetWorkUtil against a shadowed ConnectivityManager and TelephonyManager. The connect
 * helper sets the active network before each query, and each assertion reads the state set just
 * before it.
 */
package com.sy4399.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * A negative type sets no active network at all; otherwise a connected network with the given
	 * type and subtype is set.
	 */
	private void connect(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
				: ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void networkTypeByWifiOrMobileSubtype() {
		connect(ConnectivityManager.TYPE_WIFI, 0);
		assertTrue(NetWorkUtil.isNetworkAvailable(context));
		assertEquals("WIFI", NetWorkUtil.netWorkTypeStr(context));
		// For mobile networks the subtype picks the generation: EDGE gives 2G, HSPA gives 3G, LTE
		// gives 4G.
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("2G", NetWorkUtil.netWorkTypeStr(context));
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA);
		assertEquals("3G", NetWorkUtil.netWorkTypeStr(context));
		connect(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("4G", NetWorkUtil.netWorkTypeStr(context));
	}

	@Test
	public void noNetwork() {
		connect(-1, 0);
		assertFalse(NetWorkUtil.isNetworkAvailable(context));
		// With no active network the type string is empty rather than null.
		assertEquals("", NetWorkUtil.netWorkTypeStr(context));
	}

	@Test
	public void providerIsTheSimCarrier() {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("中国移动");
		assertEquals("中国移动", NetWorkUtil.getProvidersName(context));
	}
}
