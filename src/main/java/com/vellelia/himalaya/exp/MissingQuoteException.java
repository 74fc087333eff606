/*
 * Parse failure holding a position; constructible only inside this package.
 */
package com.vellelia.himalaya.exp;

public class MissingQuoteException extends ParseException {

	private static final long serialVersionUID = -8522385402980395994L;
	
	MissingQuoteException(int position) {
		this.position=position;
	}
}
