/* Sign-in stand-in for Tencent MSDK (stubs/): no QQ or WeChat here; written for this project from its callers. */
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String wxAppKey;
	public String offerId;
}
