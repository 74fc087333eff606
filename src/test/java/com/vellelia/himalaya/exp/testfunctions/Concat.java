package com.vellelia.himalaya.exp.testfunctions;

import com.vellelia.himalaya.exp.Anything;
import com.vellelia.himalaya.exp.CustomMethodContext;
import com.vellelia.himalaya.exp.ICustomMethod;

import java.util.Stack;

/**
 * Joins its arguments in the order it pops them, so the result shows the argument order.
 */
public class Concat implements ICustomMethod {
	public Anything exec(CustomMethodContext context, Stack params) {
		StringBuffer buf = new StringBuffer();
		while (!params.isEmpty())
			buf.append(params.pop());
		return new Anything(buf.toString());
	}
}
