/* Sign-in stand-in for Tencent MSDK (stubs/): no QQ or WeChat here; written for this project from its callers. */
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	public long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}
