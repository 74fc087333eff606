/*
 * Carries the name of a variable missing from the variable table; no message text is set.
 */
package com.vellelia.himalaya.exp;

public class UnknownVariantException extends Exception {

	private static final long serialVersionUID = 7047213588934153715L;
	private String variantName;
	
	public UnknownVariantException(String variantName) {
		super();
		this.variantName = variantName;
	}

	public String getVariantName() {
		return variantName;
	}
}
