package com.lanvelor.fnsdk.platform;

/** The YYB platform's settings, read by FNAdapterYYB. */
public class FNConfigYYB {
	public static String fn_gameId = "YOUR_GAME_ID"; /* 这里务必替换成 您游戏的 id */
	public static String fn_platformId = "YOUR_PLATFORM_ID"; /* 这里务必替换成 您的渠道 id */
	/* init rewrites a tag starting "yyb_" to id 154, tag "yyb" */
	public static String fn_platformTag = "yyb_YOUR_TAG";

	public static String qqAppId = "YOUR_QQ_APP_ID";
	public static String qqAppKey = "YOUR_QQ_APP_KEY";
	public static String wxAppId = "YOUR_WX_APP_ID";
	public static String wxAppKey = "YOUR_WX_APP_KEY";
	public static String offerId = "YOUR_OFFER_ID";

	/* Unipay environment: "test" or "release" */
	public static String env = "test";
	public static boolean logEnable = true;
	public static boolean isCanChange = false;
	/* In trusteeship mode Unipay's server delivers the goods: no lost orders are kept */
	public static boolean isTrusteeship = false;
	public static boolean isMTADebug = false;
	public static boolean isMidDebug = false;

	/* The game server's pay notify address */
	public static String notifyUrl = "YOUR_NOTIFY_URL";
}
