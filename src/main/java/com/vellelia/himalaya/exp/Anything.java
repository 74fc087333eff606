/*
 * Holds one value of any of several types behind an int tag, converting between numeric and
 * boolean forms on demand. dataType names the live slot: intVal for TYPE_INT, booleanVal for
 * TYPE_BOOLEAN, and objectVal for every other tag. Constructors and setters write the tag and one
 * slot and leave the other slots untouched, so readers must go by the tag. The typed getters
 * accept only tags they can convert and throw BadTypeException otherwise, and AnythingOperation
 * reads dataType and booleanVal directly from the same package.
 */
package com.vellelia.himalaya.exp;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class Anything implements AnythingType {
	/**
	 * Tag from AnythingType, package-visible because AnythingOperation branches on it directly.
	 */
	int dataType;
	private int intVal;
	/**
	 * Package-visible so AnythingOperation can flip a comparison result in place.
	 */
	boolean booleanVal;
	private Object objectVal;

	/**
	 * Starts as TYPE_UNKNOWN, which every typed getter rejects, until a setter gives it a value.
	 */
	public Anything() {
		dataType = TYPE_UNKNOWN;
	}

	public Anything(int value) {
		dataType = TYPE_INT;
		intVal = value;
	}

	public Anything(Integer value) {
		this(value.intValue());
	}

	/**
	 * new BigDecimal(double) keeps the exact binary value, so 0.1 becomes
	 * 0.1000000000000000055511151231257827021181583404541015625 rather than 0.1.
	 */
	public Anything(double value) {
		dataType = TYPE_BIGDECIMAL;
		objectVal = new BigDecimal(value);
	}

	public Anything(Double value) {
		this(value.doubleValue());
	}

	/**
	 * Rounds that exact binary expansion to scale digits with BigDecimal's legacy int rounding
	 * mode; 2.675 with scale 2 and half-up gives 2.67, because the double sits just below 2.675.
	 */
	public Anything(double value, int scale, int mode) {
		dataType = TYPE_BIGDECIMAL;
		objectVal = new BigDecimal(value).setScale(scale, mode);
	}

	public Anything(BigDecimal value) {
		dataType = TYPE_BIGDECIMAL;
		objectVal = value;
	}

	public Anything(boolean value) {
		dataType = TYPE_BOOLEAN;
		booleanVal = value;
	}

	public Anything(Boolean value) {
		this(value.booleanValue());
	}

	public Anything(Date value) {
		dataType = TYPE_DATE;
		objectVal = value;
	}

	public Anything(Time value) {
		dataType = TYPE_TIME;
		objectVal = value;
	}

	public Anything(Timestamp value) {
		dataType = TYPE_TIMESTAMP;
		objectVal = value;
	}

	public Anything(String value) {
		dataType = TYPE_STRING;
		objectVal = value;
	}

	/**
	 * Overloads are chosen at compile time, so a String held in an Object variable lands here as
	 * TYPE_OBJECT; only setObjectValue inspects the runtime class.
	 */
	public Anything(Object value) {
		dataType = TYPE_OBJECT;
		objectVal = value;
	}

	/**
	 * Parses the text into the requested tag: Boolean.valueOf gives true only for "true" in any
	 * case, and the java.sql valueOf methods throw IllegalArgumentException on other layouts. Any
	 * unlisted tag, TYPE_UNKNOWN included, throws BadTypeException.
	 */
	public Anything(String value, int valueType) throws BadTypeException {
		switch (valueType) {
		case TYPE_INT:
			dataType = TYPE_INT;
			intVal = Integer.valueOf(value);
			break;
		case TYPE_BIGDECIMAL:
			dataType = TYPE_BIGDECIMAL;
			objectVal = new BigDecimal(value);
			break;
		case TYPE_BOOLEAN:
			dataType = TYPE_BOOLEAN;
			booleanVal = Boolean.valueOf(value);
			break;
		case TYPE_DATE:
			dataType = TYPE_DATE;
			objectVal = Date.valueOf(value);
			break;
		case TYPE_TIME:
			dataType = TYPE_TIME;
			objectVal = Time.valueOf(value);
			break;
		case TYPE_TIMESTAMP:
			dataType = TYPE_TIMESTAMP;
			objectVal = Timestamp.valueOf(value);
			break;
		case TYPE_STRING:
			dataType = TYPE_STRING;
			objectVal = value;
			break;
		case TYPE_OBJECT:
			dataType = TYPE_OBJECT;
			objectVal = value;
			break;
		default:
			throw new BadTypeException();
		}
	}

	public int type() {
		return dataType;
	}

	/**
	 * A BigDecimal is narrowed by BigDecimal.intValue, which drops the fraction, so 2.7 gives 2.
	 */
	public int intValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_INT:
			return intVal;
		case TYPE_BIGDECIMAL:
			return ((BigDecimal) objectVal).intValue();
		default:
			throw new BadTypeException();
		}
	}

	public double doubleValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_INT:
			return intVal;
		case TYPE_BIGDECIMAL:
			return ((BigDecimal) objectVal).doubleValue();
		default:
			throw new BadTypeException();
		}
	}

	public BigDecimal bigDecimalValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_INT:
			return new BigDecimal(intVal);
		case TYPE_BIGDECIMAL:
			return (BigDecimal) objectVal;
		default:
			throw new BadTypeException();
		}
	}

	/**
	 * An int converts C-style: 0 is false and any other value is true.
	 */
	public boolean booleanValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_INT:
			if (intVal != 0) {
				return true;
			} else {
				return false;
			}
		case TYPE_BOOLEAN:
			return booleanVal;
		default:
			throw new BadTypeException();
		}
	}

	/**
	 * The date, time, timestamp and string getters accept only their own tag and do no conversion.
	 */
	public java.sql.Date dateValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_DATE:
			return (Date) objectVal;
		default:
			throw new BadTypeException();
		}
	}

	public Time timeValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_TIME:
			return (Time) objectVal;
		default:
			throw new BadTypeException();
		}
	}

	public Timestamp timestampValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_TIMESTAMP:
			return (Timestamp) objectVal;
		default:
			throw new BadTypeException();
		}
	}

	public String stringValue() throws BadTypeException {
		switch (dataType) {
		case TYPE_STRING:
			return (String) objectVal;
		default:
			throw new BadTypeException();
		}
	}

	/**
	 * Boxes int and boolean into fresh wrapper objects; every other tag, TYPE_UNKNOWN included,
	 * returns objectVal as stored.
	 */
	public Object objectValue() {
		switch (dataType) {
		case TYPE_INT:
			return new Integer(this.intVal);
		case TYPE_BOOLEAN:
			return new Boolean(this.booleanVal);
		case TYPE_BIGDECIMAL:
		case TYPE_DATE:
		case TYPE_TIME:
		case TYPE_TIMESTAMP:
		case TYPE_STRING:
		case TYPE_OBJECT:
		default:
			return objectVal;
		}
	}

	public void setIntValue(int value) {
		dataType = TYPE_INT;
		intVal = value;
	}

	public void setDoubleValue(double value) {
		dataType = TYPE_BIGDECIMAL;
		objectVal = new BigDecimal(value);
	}

	public void setDoubleValue(double value, int scale, int mode) {
		dataType = TYPE_BIGDECIMAL;
		objectVal = new BigDecimal(value).setScale(scale, mode);
	}

	public void setBigDecimalValue(BigDecimal value) {
		dataType = TYPE_BIGDECIMAL;
		objectVal = value;
	}

	public void setBooleanValue(boolean value) {
		dataType = TYPE_BOOLEAN;
		booleanVal = value;
	}

	public void setDateValue(java.sql.Date value) {
		dataType = TYPE_DATE;
		objectVal = value;
	}

	public void setTimeValue(java.sql.Time value) {
		dataType = TYPE_TIME;
		objectVal = value;
	}

	public void setTimestampValue(java.sql.Timestamp value) {
		dataType = TYPE_TIMESTAMP;
		objectVal = value;
	}

	public void setStringValue(String value) {
		dataType = TYPE_STRING;
		objectVal = value;
	}

	/**
	 * Picks the tag from the runtime class; java.sql Date, Time and Timestamp are separate
	 * subclasses of java.util.Date, so the order of those tests does not matter. Null or any other
	 * class, Double included, becomes TYPE_OBJECT. Integer and Boolean are unboxed into their own
	 * slots so the typed getters can read them.
	 */
	public void setObjectValue(Object value) {
		objectVal = value;
		if (value instanceof String) {
			dataType = TYPE_STRING;
		} else if (value instanceof java.sql.Date) {
			dataType = TYPE_DATE;
		} else if (value instanceof java.sql.Time) {
			dataType = TYPE_TIME;
		} else if (value instanceof java.sql.Timestamp) {
			dataType = TYPE_TIMESTAMP;
		} else if (value instanceof BigDecimal) {
			dataType = TYPE_BIGDECIMAL;
		} else if (value instanceof Integer) {
			dataType = TYPE_INT;
			intVal = ((Integer) value).intValue();
		} else if (value instanceof Boolean) {
			dataType = TYPE_BOOLEAN;
			booleanVal = ((Boolean) value).booleanValue();
		} else {
			dataType = TYPE_OBJECT;
		}
	}

	/**
	 * Applies the same parsing as the String-and-tag constructor to an existing instance.
	 */
	public void setValue(String value, int valueType) throws BadTypeException {
		switch (valueType) {
		case TYPE_INT:
			dataType = TYPE_INT;
			intVal = Integer.valueOf(value);
			break;
		case TYPE_BIGDECIMAL:
			dataType = TYPE_BIGDECIMAL;
			objectVal = new BigDecimal(value);
			break;
		case TYPE_BOOLEAN:
			dataType = TYPE_BOOLEAN;
			booleanVal = Boolean.valueOf(value);
			break;
		case TYPE_DATE:
			dataType = TYPE_DATE;
			objectVal = Date.valueOf(value);
			break;
		case TYPE_TIME:
			dataType = TYPE_TIME;
			objectVal = Time.valueOf(value);
			break;
		case TYPE_TIMESTAMP:
			dataType = TYPE_TIMESTAMP;
			objectVal = Timestamp.valueOf(value);
			break;
		case TYPE_STRING:
			dataType = TYPE_STRING;
			objectVal = value;
			break;
		case TYPE_OBJECT:
			dataType = TYPE_OBJECT;
			objectVal = value;
			break;
		default:
			throw new BadTypeException();
		}
	}

	/**
	 * Int and boolean print through String.valueOf; every other tag delegates to
	 * objectVal.toString().
	 */
	@Override
	public String toString() {
		switch (dataType) {
		case TYPE_INT:
			return String.valueOf(this.intVal);
		case TYPE_BOOLEAN:
			return String.valueOf(this.booleanVal);
		case TYPE_OBJECT:
			return objectVal.toString();
		case TYPE_BIGDECIMAL:
		case TYPE_DATE:
		case TYPE_TIME:
		case TYPE_TIMESTAMP:
		case TYPE_STRING:
		default:
			return objectVal.toString();
		}
	}
}
