/*
 * Evaluates expression operators on Anything operands, and each method returns a new Anything.
 * Binary operators pick a common type by precedence: a string on either side wins for add and
 * equality, then BigDecimal, then int. The other operand is converted through the matching getter,
 * which throws BadTypeException if it cannot convert. The negated comparisons compute their
 * opposite and flip booleanVal on that fresh result, so the inputs are never altered.
 */
package com.vellelia.himalaya.exp;

import java.math.BigDecimal;

public class AnythingOperation implements AnythingType {

	/**
	 * Concatenation uses each side's toString, so "a" + 1 gives "a1". An int plus a BigDecimal
	 * widens the int, so 2 + 0.5 gives 2.5; a boolean operand throws.
	 */
	public Anything add(Anything actor1, Anything actor2) throws BadTypeException {
		if (actor1.dataType == TYPE_STRING || actor2.dataType == TYPE_STRING) {
			return new Anything(actor1.toString() + actor2.toString());
		} else if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor1.bigDecimalValue().add(actor2.bigDecimalValue()));
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() + actor2.intValue());
		}
		throw new BadTypeException();
	}

	public Anything subtract(Anything actor1, Anything actor2) throws BadTypeException {
		if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor1.bigDecimalValue().subtract(actor2.bigDecimalValue()));
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() - actor2.intValue());
		}
		throw new BadTypeException();
	}

	public Anything multiply(Anything actor1, Anything actor2) throws BadTypeException {
		if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor1.bigDecimalValue().multiply(actor2.bigDecimalValue()));
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() * actor2.intValue());
		}
		throw new BadTypeException();
	}

	/**
	 * With a BigDecimal side, precision is passed to BigDecimal.divide as the quotient's scale, so
	 * 1 / 3.0 with precision 4 and half-up gives 0.3333. Two ints use Java integer division, which
	 * truncates toward zero (7 / 2 gives 3, -7 / 2 gives -3); a zero int divisor throws
	 * ArithmeticException.
	 */
	public Anything divide(Anything actor1, Anything actor2, int precision, int roundingMode) throws BadTypeException {
		if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor1.bigDecimalValue().divide(actor2.bigDecimalValue(), precision, roundingMode));
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() / actor2.intValue());
		}
		throw new BadTypeException();
	}

	/**
	 * Only two ints qualify, and the remainder takes the dividend's sign, so -7 %% 2 gives -1.
	 */
	public Anything mod(Anything actor1, Anything actor2) throws BadTypeException {
		if (actor1.dataType == TYPE_INT && actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() % actor2.intValue());
		}
		throw new BadTypeException();
	}

	/**
	 * Computes in double through doubleValue, so both sides must be int or BigDecimal, then rounds
	 * as the three-argument double constructor does; 2 ^ 10 with precision 0 gives 1024.
	 */
	public Anything exponent(Anything actor1, Anything actor2, int precision, int roundingMode) throws BadTypeException {
		return new Anything(Math.pow(actor1.doubleValue(), actor2.doubleValue()), precision, roundingMode);
	}

	public Anything greaterThan(Anything actor1, Anything actor2) throws BadTypeException {
		if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor1.bigDecimalValue().compareTo(actor2.bigDecimalValue()) > 0);
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() > actor2.intValue());
		}
		throw new BadTypeException();
	}

	/**
	 * Defined as not less-than, so it throws in exactly the cases where lessThan throws.
	 */
	public Anything greaterEqual(Anything actor1, Anything actor2) throws BadTypeException {
		Anything result = lessThan(actor1, actor2);
		result.booleanVal = !result.booleanVal;
		return result;
	}

	public Anything lessThan(Anything actor1, Anything actor2) throws BadTypeException {
		if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor1.bigDecimalValue().compareTo(actor2.bigDecimalValue()) < 0);
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() < actor2.intValue());
		}
		throw new BadTypeException();
	}

	public Anything lessEqual(Anything actor1, Anything actor2) throws BadTypeException {
		Anything result = greaterThan(actor1, actor2);
		result.booleanVal = !result.booleanVal;
		return result;
	}

	/**
	 * A string on either side compares as strings, ignoring case when isCaseSensitive is false.
	 * Both sides must then be strings, or stringValue throws BadTypeException.
	 */
	public Anything equalTo(Anything actor1, Anything actor2, boolean isCaseSensitive) throws BadTypeException {
		// compareTo == 0 on strings matches String.equals.
		if ((actor1.dataType == TYPE_STRING || actor2.dataType == TYPE_STRING) && isCaseSensitive) {
			return new Anything(actor1.stringValue().compareTo(actor2.stringValue()) == 0);
		} else if (actor1.dataType == TYPE_STRING || actor2.dataType == TYPE_STRING) {
			return new Anything(actor1.stringValue().equalsIgnoreCase(actor2.stringValue()));
		} else if (actor1.dataType == TYPE_BIGDECIMAL || actor2.dataType == TYPE_BIGDECIMAL) {
			// compareTo ignores scale, so 2.0 equals 2.00, which BigDecimal.equals would reject.
			return new Anything(actor1.bigDecimalValue().compareTo(actor2.bigDecimalValue()) == 0);
		} else if (actor1.dataType == TYPE_INT || actor2.dataType == TYPE_INT) {
			return new Anything(actor1.intValue() == actor2.intValue());
		}
		throw new BadTypeException();
	}

	public Anything notEqualTo(Anything actor1, Anything actor2, boolean isCaseSensitive) throws BadTypeException {
		Anything result = equalTo(actor1, actor2, isCaseSensitive);
		result.booleanVal = !result.booleanVal;
		return result;
	}

	/**
	 * Java's || short-circuits, so when actor1 is true actor2 is never converted and cannot throw;
	 * logicAnd likewise skips actor2 when actor1 is false.
	 */
	public Anything logicOr(Anything actor1, Anything actor2) throws BadTypeException {
		return new Anything(actor1.booleanValue() || actor2.booleanValue());
	}

	public Anything logicAnd(Anything actor1, Anything actor2) throws BadTypeException {
		return new Anything(actor1.booleanValue() && actor2.booleanValue());
	}

	public Anything logicNot(Anything actor) throws BadTypeException {
		return new Anything(!actor.booleanValue());
	}

	public Anything negate(Anything actor) throws BadTypeException {
		if (actor.dataType == TYPE_BIGDECIMAL) {
			return new Anything(actor.bigDecimalValue().negate());
		} else if (actor.dataType == TYPE_INT) {
			return new Anything(0 - actor.intValue());
		}
		throw new BadTypeException();
	}

	/**
	 * Scales by one hundredth in BigDecimal: int 50 becomes 0.50 and 12.5 becomes 0.125.
	 */
	public Anything percent(Anything actor) throws BadTypeException {
		return new Anything(actor.bigDecimalValue().multiply(new BigDecimal("0.01")));
	}

}
