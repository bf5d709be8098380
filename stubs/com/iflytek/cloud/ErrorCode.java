/* Speech stand-in for the iFlytek SDK (stubs/): no recognition service is here; written for this project from its callers. */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
	/** The app may not record audio */
	public static final int ERROR_PERMISSION_DENIED = 1;
}
