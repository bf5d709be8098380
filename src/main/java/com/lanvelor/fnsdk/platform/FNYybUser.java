package com.lanvelor.fnsdk.platform;

/** The user of the last MSDK login, by QQ or WeChat, with the tokens it gave. */
public class FNYybUser {
	public int loginType;
	public String openId;
	public String pf;
	public String pfKey;
	public String qqAccessToken;
	public String qqPayToken;
	public String wxAccessToken;
	public String wxRefreshToken;
}
