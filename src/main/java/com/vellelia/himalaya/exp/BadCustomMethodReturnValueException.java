/*
 * Checked exception carrying a custom method's name in its public methodName field.
 */
package com.vellelia.himalaya.exp;

public class BadCustomMethodReturnValueException extends Exception {
	private static final long serialVersionUID = -5324935149957877244L;
	public String methodName;

	public BadCustomMethodReturnValueException(String methodName) {
		this.methodName = methodName;
	}
}
