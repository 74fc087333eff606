package com.vellelia.himalaya.exp;

import java.util.Stack;

/**
 * The first argument is on top of params. A null result makes the processor throw
 * BadCustomMethodReturnValueException.
 */
public interface ICustomMethod {
	/**
	 * 以堆方式传入参数，参数里有什么东西取决于调用者.<br>
	 * @param context 调用上下文
	 * @param params 参数栈
	 * @return 计算结果，不能为null
	 */
	public Anything exec (CustomMethodContext context, Stack params);
}
