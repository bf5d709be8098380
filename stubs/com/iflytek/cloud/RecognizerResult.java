/* Speech stand-in for the iFlytek SDK (stubs/): no recognition service is here; written for this project from its callers. */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
