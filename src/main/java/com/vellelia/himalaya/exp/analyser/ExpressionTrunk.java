/*
 * Holds one token of a parsed expression: the slice of the source between a start and an exclusive
 * end, a trunk type mapped from the parser's symbol code, and a cached name for that type. The
 * type and its name are stored separately, so any change to the type must also refresh the name,
 * as typeSwitch2Function does. setText replaces only the text, so getText may then differ from the
 * slice named by the positions, and ParseResult rebuilds expressions from that text.
 */
package com.vellelia.himalaya.exp.analyser;

import static com.vellelia.himalaya.exp.ExpressionParserSymbol.*;

public class ExpressionTrunk {
	// 未知
	public static final int TYPE_UNKNOWN = 0;
	// 函数
	public static final int TYPE_FUNCTION = 1;
	// 操作符
	public static final int TYPE_OPERATOR = 2;
	// 变量
	public static final int TYPE_VARIANT = 3;
	// 常量
	public static final int TYPE_VALUE = 4;
	// 字符串
	public static final int TYPE_LITERAL = 5;

	// 原始表达式
	private String expression;
	// 起始位置
	private int startPos;
	// 结束位置
	private int endPos;
	// 包含的文本
	private String text;
	// 节点类型
	private int type;
	// 节点类型字符串
	private String typeString;

	public ExpressionTrunk(String exp, int start, int end, int symbolType) {
		this.expression = exp;
		this.startPos = start;
		this.endPos = end;
		// Throws StringIndexOutOfBoundsException if start is greater than end or either is out of
		// range; for "a+b" with start 1 and end 2 the text is "+".
		this.text = this.expression.substring(start, end);
		// Must run before the next line, which names the type computed here.
		this.type = getTrunkType(symbolType);
		this.typeString = type2String(this.type);
	}

	// 类型码到类型名
	private String type2String(int type) {
		// Any code outside the five known types, including TYPE_UNKNOWN, is named "UNKNOWN".
		switch (type) {
		case TYPE_FUNCTION:
			return "FUNCTION";
		case TYPE_OPERATOR:
			return "OPERATOR";
		case TYPE_VARIANT:
			return "VARIANT";
		case TYPE_VALUE:
			return "VALUE";
		case TYPE_LITERAL:
			return "LITERAL";
		default:
			return "UNKNOWN";
		}
	}

	// 符号类型码到节点类型
	private int getTrunkType(int symbolType) {
		// Symbol codes not listed here, such as parentheses, commas or anything above SYM_SYMBOL,
		// become LITERAL.
		switch (symbolType) {
		case SYM_STACK_BOTTOM:
		case SYM_UNKNOWN:
		case SYM_END:
			return TYPE_UNKNOWN;
		case SYM_NEGATIVE:
		case SYM_PERCENTAGE:
		case SYM_PLUS:
		case SYM_SUBTRACT:
		case SYM_MULTIPLY:
		case SYM_DIVIDE:
		case SYM_MOD:
		case SYM_EXP:
		case SYM_GREATER_THAN:
		case SYM_LESS_THAN:
		case SYM_EQUAL_TO_CASE_IGNORE:
		case SYM_EQUAL_TO:
		case SYM_NOT_EQUAL_TO:
		case SYM_NOT_EQUAL_TO_CASE_IGNORE:
		case SYM_GREATER_EQUAL:
		case SYM_LESS_EQUAL:
		case SYM_LOGIC_NOT:
		case SYM_LOGIC_OR:
		case SYM_LOGIC_AND:
			return TYPE_OPERATOR;
		case SYM_METHOD:
			return TYPE_FUNCTION;
		case SYM_VALUE:
			return TYPE_VALUE;
		case SYM_SYMBOL:
			return TYPE_VARIANT;
		default:
			return TYPE_LITERAL;
		}
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public String getExpression() {
		return expression;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public String getTypeAsString() {
		return typeString;
	}
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * Only a VARIANT may become a FUNCTION; any other type throws, with the current name in the
	 * message, such as "Can't switch from OPERATOR to FUNCTION".
	 */
	public void typeSwitch2Function() {
		if (TYPE_VARIANT == this.type) {
			this.type = TYPE_FUNCTION;
			this.typeString = type2String(this.type);
		} else {
			throw new UnsupportedOperationException("Can't switch from " + this.typeString + " to FUNCTION");
		}
	}

	public String toString() {
		return this.typeString + ": " + this.text;
	}
}
