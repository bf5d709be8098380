/* Billing stand-in for Tencent Unipay (stubs/): no payment is made here; written for this project from its callers. */
package com.tencent.unipay.request;

public class UnipayGameRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String acctType;
	public int resId;
	public boolean isCanChange;
	public String saveValue;
}
