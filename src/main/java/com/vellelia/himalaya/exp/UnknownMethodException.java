/*
 * Carries the name of a function that could not be resolved; no message text is set.
 */
package com.vellelia.himalaya.exp;

public class UnknownMethodException extends Exception {

	private static final long serialVersionUID = 3377610806846844977L;
	private String methodName;
	
	public UnknownMethodException(String methodName) {
		super();
		this.methodName = methodName;
	}

	public String getMethodName() {
		return methodName;
	}
}
