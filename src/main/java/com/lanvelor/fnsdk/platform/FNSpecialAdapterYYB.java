package com.lanvelor.fnsdk.platform;

import com.lanvelor.fnsdk.core.SsjjFNSpecialAdapter;
import com.lanvelor.fnsdk.core.listener.SsjjFNListener;

/** YYB's special adapter: it supports none of the special APIs. */
public class FNSpecialAdapterYYB extends SsjjFNSpecialAdapter {
	/** Hears the results of MSDK shares (16601 success, 16602 failure). */
	public static SsjjFNListener fnListener;
}
