package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;

/** How the FN SDK core gets this platform's adapters. */
public class FNFactory {
	public static SsjjFNAdapter newAdapter() {
		return new FNAdapterYYB();
	}

	public static SsjjFNSpecialAdapter newSpecialAdapter() {
		return new FNSpecialAdapterYYB();
	}
}
