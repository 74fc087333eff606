/*
 * Custom function that always returns null; ExpressionProcessorTest expects
 * BadCustomMethodReturnValueException when it is called.
 */
package com.vellelia.himalaya.exp.testfunctions;

import com.vellelia.himalaya.exp.Anything;
import com.vellelia.himalaya.exp.CustomMethodContext;
import com.vellelia.himalaya.exp.ICustomMethod;

import java.util.Stack;

public class NullResult implements ICustomMethod {
	public Anything exec(CustomMethodContext context, Stack params) {
		return null;
	}
}
