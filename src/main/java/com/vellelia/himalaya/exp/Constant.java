/*
 * Rounding codes 0 to 7 equal BigDecimal's legacy ROUND_ constants in order, so they fit the int
 * modes.
 */
package com.vellelia.himalaya.exp;

public interface Constant {
	int ROUND_UP = 0;
	int ROUND_DOWN = 1;
	int ROUND_CEILING = 2;
	int ROUND_FLOOR = 3;
	int ROUND_HALF_UP = 4;
	int ROUND_HALF_DOWN = 5;
	int ROUND_HALF_EVEN = 6;
	int ROUND_UNNECESSARY = 7;
}
