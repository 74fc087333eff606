/*
 * Adds nothing to Hashtable, so every lookup and insertion is a plain Hashtable operation.
 */
package com.vellelia.himalaya.exp;

import java.util.Hashtable;

/**
 * 函数字典: 暂时可以理解为一个函数HashTable <br>
 * 以函数名为键，保存所有已注册的自定义函数(ICustomMethod)。
 */
public class FunctionTable extends Hashtable {

	private static final long serialVersionUID = 8834637053489965935L;

}
