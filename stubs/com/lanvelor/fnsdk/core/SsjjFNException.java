/* Replacement of the FN SDK core (stubs/): written for this project from its callers. */
package com.lanvelor.fnsdk.core;

public class SsjjFNException extends Exception {
	private static final long serialVersionUID = 1L;

	public SsjjFNException(String message) {
		super(message);
	}
}
