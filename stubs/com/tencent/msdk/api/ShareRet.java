/* Sign-in stand-in for Tencent MSDK (stubs/): no QQ or WeChat here; written for this project from its callers. */
package com.tencent.msdk.api;

public class ShareRet {
	public int flag;
	public String desc = "";
}
