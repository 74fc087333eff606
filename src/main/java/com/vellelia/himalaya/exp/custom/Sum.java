package com.vellelia.himalaya.exp.custom;

import com.vellelia.himalaya.exp.Anything;
import com.vellelia.himalaya.exp.AnythingOperation;
import com.vellelia.himalaya.exp.CustomMethodContext;
import com.vellelia.himalaya.exp.ICustomMethod;

import java.util.Stack;

public class Sum implements ICustomMethod {
	private AnythingOperation oper;

	public Sum() {
		this.oper = new AnythingOperation();
	}

	public Anything exec(CustomMethodContext context, Stack parameters) {
		Anything r = new Anything(0);
		// Pops until empty, so the stack is consumed and an empty stack sums to 0. A parameter that
		// cannot be added gives null, which the processor reports as BadCustomMethodReturnValueException.
		while (!parameters.isEmpty()) {
			try {
				Anything param = (Anything) parameters.pop();
				System.out.println(param);
				r = this.oper.add(r, param);
			} catch (Exception e) {
				System.out.println("Exception in the method " + e.toString());
				return null;
			}
		}
		return r;
	}
}
