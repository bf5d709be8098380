/*
 * Seven public string constants, each holding exactly its own field name, so callers can share
 * these message names without retyping literals.
 */
package com.sy4399.cnzs;

public class FnSdkUnityFunction {
	public static final String FnSdkInitFailed = "FnSdkInitFailed";

	public static final String FnSdkInitSupprotFunction = "FnSdkInitSupprotFunction";

	public static final String FnSdkNotNewVersion = "FnSdkNotNewVersion";

	public static final String FnSdkPaySuccess = "FnSdkPaySuccess";

	public static final String LoginOutSuccess = "LoginOutSuccess";
	
	public static final String LoginComplete ="LoginComplete";
	
	public static final String LoginError ="LoginError";
	
}
