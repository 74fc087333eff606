/*
 * Package-private parse failure that stores only the given position.
 */
package com.vellelia.himalaya.exp;

public class IllegalCharException extends ParseException {

	private static final long serialVersionUID = 3158230209655011408L;
	
	IllegalCharException (int position) {
		this.position=position;
	}
}
