/*
 * Pairs the source expression with its list of trunks; rebuildExpression joins each trunk's
 * current text in list order, so edits made through setText show up there.
 */
package com.vellelia.himalaya.exp.analyser;

import java.util.List;

public class ParseResult
{
	private String expression;
	/**
	 * A raw list whose elements are cast to ExpressionTrunk on read, so any other element makes
	 * the readers below fail.
	 */
	private List trunks;

	public ParseResult (String exp, List trunks)
	{
		this.expression = exp;
		this.trunks = trunks;
	}

	public String getExpression ()
	{
		return expression;
	}

	public ExpressionTrunk[] getTrunks ()
	{
		return (ExpressionTrunk[])trunks.toArray (new ExpressionTrunk[0]);
	}

	public String rebuildExpression ()
	{
		int len = trunks.size ();
		StringBuffer buf = new StringBuffer ();
		for (int i = 0; i < len; i++)
		{
			buf.append (((ExpressionTrunk)trunks.get(i)).getText ());
		}
		return buf.toString ();
	}
}
