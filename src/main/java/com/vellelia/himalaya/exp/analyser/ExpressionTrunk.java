package com.vellelia.himalaya.exp.analyser;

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
		// end is exclusive, e.g. start 2 and end 5 take 3 characters; out-of-range positions throw
		// StringIndexOutOfBoundsException.
		this.text = this.expression.substring(start, end);
		this.type = getTrunkType(symbolType);
		this.typeString = type2String(this.type);
	}

	// 类型码到类型名
	private String type2String(int type) {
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
		// Symbol codes not listed here, such as 12, 13, 25 or anything above 27, become LITERAL.
		switch (symbolType) {
		case 0:
		case 1:
		case 2:
			return TYPE_UNKNOWN;
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
			return TYPE_OPERATOR;
		case 11:
			return TYPE_FUNCTION;
		case 26:
			return TYPE_VALUE;
		case 27:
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
	/**
	 * Positions and expression stay unchanged, so text may no longer match the substring they
	 * mark.
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * Only a VARIANT may become FUNCTION; typeString is refreshed so toString follows the new
	 * type.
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
