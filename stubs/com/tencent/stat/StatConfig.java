/* Stand-in for Tencent MTA statistics (stubs/): plain, reports nothing. */
package com.tencent.stat;

public class StatConfig {
	public static void setDebugEnable(boolean enable) {
	}
}
