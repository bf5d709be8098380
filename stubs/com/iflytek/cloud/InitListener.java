/* Speech stand-in for the iFlytek SDK (stubs/): no recognition service is here; written for this project from its callers. */
package com.iflytek.cloud;

public interface InitListener {
	void onInit(int code);
}
