/*
 * A named custom method that returns the shared object from VirtualAnythingOperation, reading no
 * context and popping no parameters, so the stack is left unchanged.
 */
package com.vellelia.himalaya.exp.analyser;

import com.vellelia.himalaya.exp.Anything;
import com.vellelia.himalaya.exp.CustomMethodContext;
import com.vellelia.himalaya.exp.ICustomMethod;

import java.util.Stack;

public class VirtualResultMethod implements ICustomMethod
{
	private String methodName;
	
	public VirtualResultMethod(String methodName)
	{
		this.methodName = methodName;
	}
	
	public Anything exec(CustomMethodContext context, Stack parameters)
	{
		return VirtualAnythingOperation.virtual;
	}
	
	public String getMethodName()
	{
		return this.methodName;
	}
}
