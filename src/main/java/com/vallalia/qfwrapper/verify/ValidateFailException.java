/*
 * Checked exception thrown by the Validator checks, with an optional message.
 */
package com.vallalia.qfwrapper.verify;

public class ValidateFailException extends Exception {

	public ValidateFailException() {
		super();
	}
	
	public ValidateFailException(String message) {
		super(message);
	}
}
