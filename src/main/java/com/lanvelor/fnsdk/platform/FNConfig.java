package com.lanvelor.fnsdk.platform;

/**
 * The ids the FN SDK works with. The platform's adapter fills them from its own settings, and its
 * init may rewrite the platform id and tag.
 */
public class FNConfig {
	public static String fn_gameId = "";
	public static String fn_platformId = "";
	public static String fn_platformTag = "";
}
