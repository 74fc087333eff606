/*
 * Checked exception with no message or fields; only its type carries meaning.
 */
package com.vellelia.himalaya.exp;

public class BadExpressionException extends Exception {
	private static final long serialVersionUID = -1690387365721923342L;
}
