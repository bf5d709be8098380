/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.entity.SsjjFNParameters;

public interface SsjjFNListener {
	void onCallback(int code, String msg, SsjjFNParameters params);
}
