/*
 * Mutable record of a method name, its ICustomMethod object and parameter count, defaulting to 0.
 */
package com.vellelia.himalaya.exp;

class CustomMethodItem {
	public CustomMethodItem() {
	}

	public String methodName;
	public ICustomMethod methodObject = null;
	public int numberOfParam = 0;

}
