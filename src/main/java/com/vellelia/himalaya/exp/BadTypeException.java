/*
 * Checked exception thrown when a value's tag does not suit the requested conversion or operation.
 */
package com.vellelia.himalaya.exp;

public class BadTypeException extends Exception {
	private static final long serialVersionUID = -7787767922627734820L;
}
