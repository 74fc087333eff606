/*
 * Lets an expression run through operator calls without computing values. Each override here
 * ignores its operands, scale, rounding mode and case flag, and raises none of the declared
 * BadTypeException. VirtualResultMethod returns the same object from custom methods, so results
 * from operators and methods can be told apart from real values by reference identity.
 */
package com.vellelia.himalaya.exp.analyser;

import com.vellelia.himalaya.exp.Anything;
import com.vellelia.himalaya.exp.AnythingOperation;
import com.vellelia.himalaya.exp.BadTypeException;

/**
 * Overrides every operation to ignore its operands and return one shared placeholder.
 */
public class VirtualAnythingOperation extends AnythingOperation
{

	/**
	 * One static instance, created once when the class loads and visible across the package, so
	 * VirtualResultMethod can return it too.
	 */
	protected static final Anything virtual = new Anything("\0");
	
	public Anything add (Anything left, Anything right) throws BadTypeException
	{
		return virtual;
	}

	/**
	 * The precision arguments are accepted only to match the overridden signature.
	 */
	public Anything divide (Anything left, Anything right, int scale,
			int roundingMode) throws BadTypeException
	{
		return virtual;
	}

	public Anything equalTo (Anything left, Anything right, boolean isCaseSensitive)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything exponent (Anything left, Anything right, int scale,
			int roundingMode) throws BadTypeException
	{
		return virtual;
	}

	public Anything greaterEqual (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything greaterThan (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything lessEqual (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything lessThan (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything logicAnd (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	/**
	 * The one-operand operations behave the same way and give the same object.
	 */
	public Anything logicNot (Anything value) throws BadTypeException
	{
		return virtual;
	}

	public Anything logicOr (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything mod (Anything left, Anything right) throws BadTypeException
	{
		return virtual;
	}

	public Anything multiply (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}

	public Anything negate (Anything value) throws BadTypeException
	{
		return virtual;
	}

	public Anything notEqualTo (Anything left, Anything right,
			boolean isCaseSensitive) throws BadTypeException
	{
		return virtual;
	}

	public Anything percent (Anything value) throws BadTypeException
	{
		return virtual;
	}

	public Anything subtract (Anything left, Anything right)
			throws BadTypeException
	{
		return virtual;
	}
}
