/* Billing stand-in for Tencent Unipay (stubs/): no payment is made here; written for this project from its callers. */
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public int payChannel;
	public int payState;
	public int provideState;
	public int realSaveNum;
	public String resultMsg = "";
	public String extendInfo = "";
}
