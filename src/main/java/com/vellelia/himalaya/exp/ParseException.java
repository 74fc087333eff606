/*
 * Base for parse failures; subclasses store a position in the protected field.
 */
package com.vellelia.himalaya.exp;

public abstract class ParseException extends Exception {
	protected int position;
}
