/*
 * Splits an expression string into symbols one call at a time, serving as the lexer for a caller
 * that drives it. Each getNextSymbol call skips whitespace, returns an ExpressionParserSymbol
 * code, writes any literal or identifier text into the Anything it is passed, and records an
 * ExpressionTrunk for the consumed span. The caller must pass the previous symbol, because that
 * symbol decides whether '-' is subtraction or negation. A NUL sentinel appended to the text lets
 * the scanner look one or two characters ahead without bounds checks.
 */
package com.vellelia.himalaya.exp;

import com.vellelia.himalaya.exp.analyser.ExpressionTrunk;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class ExpressionParser implements ExpressionParserSymbol {

	private static final char SPACE = ' ';
	private static final char TAB = '\t';
	private static final char END = (char) 0;
	private static final char CR = (char) 13;
	private static final char NEWLINE = (char) 10;

	private char[] expression;
	private int length;
	private int index;
	private String expressionString;
	/**
	 * Raw list holding one ExpressionTrunk per getNextSymbol call, the final SYM_END included.
	 */
	private List trunkList = new ArrayList();
	private ExpressionTrunk lastTrunk;

	private ExpressionParser() {
	}

	public ExpressionParser(String exp) {
		this.expressionString = exp;
		// The extra END cell at position length stops every scan; a NUL already inside exp also
		// reads as the end there.
		expression = new StringBuffer(exp).append(END).toString().toCharArray();
		index = 0;
		length = exp.length();
	}

	public int getIndex() {
		return index;
	}

	/**
	 * True when the previous symbol ends an operand. In "3-1" the '-' follows SYM_VALUE and
	 * subtracts; in "2*-1" it follows SYM_MULTIPLY and negates.
	 */
	public static boolean isOperant(int symbol) {
		if (symbol == SYM_VALUE || symbol == SYM_SYMBOL || symbol == SYM_RIGHT_PARENTHESIS || symbol == SYM_PERCENTAGE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True when an operand is still pending, that is for any previous symbol except stack bottom,
	 * an operand-ending symbol or SYM_METHOD; a '(' or a comma counts as pending.
	 */
	public static boolean needRightOperant(int lastSymbol) {
		if (lastSymbol == SYM_STACK_BOTTOM || lastSymbol == SYM_PERCENTAGE || lastSymbol == SYM_RIGHT_PARENTHESIS
				|| lastSymbol == SYM_VALUE || lastSymbol == SYM_SYMBOL || lastSymbol == SYM_METHOD) {
			return false;
		} else {
			return true;
		}
	}

	public int getNextSymbol(int lastSymbol, Anything value) throws IllegalCharException, MissingQuoteException,
			UnknownSymbolException, BadTypeException {
		int startPos = index;
		int symbol = getNextSymbolInner(lastSymbol, value);
		// The span starts before the skipped whitespace, so the trunk for " x" includes the
		// leading space.
		lastTrunk = new ExpressionTrunk(expressionString, startPos, index, symbol);
		trunkList.add(lastTrunk);
		return symbol;
	}

	private int getNextSymbolInner(int lastSymbol, Anything value) throws IllegalCharException, MissingQuoteException,
			UnknownSymbolException, BadTypeException {
		while ((expression[index] == SPACE || expression[index] == TAB || expression[index] == CR || expression[index] == NEWLINE)
				&& (expression[index] != END)) {
			index++;
		}
		switch (expression[index]) {
		case END:
			return SYM_END;
		case '+':
			index++;
			return SYM_PLUS;
		case '-':
			// a minus after an operand is a subtraction, otherwise a unary negation
			if (isOperant(lastSymbol)) {
				index++;
				return SYM_SUBTRACT;
			} else {
				index++;
				return SYM_NEGATIVE;
			}
		case '*':
			index++;
			return SYM_MULTIPLY;
		case '/':
			index++;
			return SYM_DIVIDE;
		case '%':
			// "%%" is modulo and a lone '%' is the postfix percentage.
			if (expression[index + 1] == '%') {
				index += 2;
				return SYM_MOD;
			} else {
				index++;
				return SYM_PERCENTAGE;
			}
		case '^':
			index++;
			return SYM_EXP;
		case '(':
			index++;
			return SYM_LEFT_PARENTHESIS;
		case ')':
			index++;
			return SYM_RIGHT_PARENTHESIS;
		case '>':
			if (expression[index + 1] == '=') {
				index += 2;
				return SYM_GREATER_EQUAL;
			} else {
				index++;
				return SYM_GREATER_THAN;
			}
		case '<':
			if (expression[index + 1] == '=') {
				index += 2;
				return SYM_LESS_EQUAL;
			} else {
				index++;
				return SYM_LESS_THAN;
			}
		// "==" compares case-sensitively, while a single '=' ignores case.
		case '=':
			if (expression[index + 1] == '=') {
				index += 2;
				return SYM_EQUAL_TO;
			} else {
				index++;
				return SYM_EQUAL_TO_CASE_IGNORE;
			}
		// "!==" is case-sensitive inequality, "!=" ignores case, and a lone '!' is logical not;
		// index + 2 is read only after a '=' at index + 1, so it never passes the sentinel.
		case '!':
			if (expression[index + 1] == '=') {
				if (expression[index + 2] == '=') {
					index += 3;
					return SYM_NOT_EQUAL_TO;
				} else {
					index += 2;
					return SYM_NOT_EQUAL_TO_CASE_IGNORE;
				}
			} else {
				index++;
				return SYM_LOGIC_NOT;
			}
		case ',':
			index++;
			return SYM_COMMA;
		case '|':
			if (expression[index + 1] == '|') {
				index += 2;
				return SYM_LOGIC_OR;
			}
			// A single '|' or '&' falls through to getMaximumSymbol, which throws
			// UnknownSymbolException for it.
			break;
		case '&':
			if (expression[index + 1] == '&') {
				index += 2;
				return SYM_LOGIC_AND;
			}
			break;
		}
		return getMaximumSymbol(value);

	}

	private int getMaximumSymbol(Anything value) throws IllegalCharException, MissingQuoteException,
			UnknownSymbolException, BadTypeException {
		int tempIndex = index;
		// Room for the rest of the text plus a terminator, which covers the longest possible
		// token.
		char[] buf = new char[length - index + 1];
		int bufIndex = 0;
		if (expression[tempIndex] == '"') {
			// quoted string literal, backslash escapes the next character
			boolean escaped = false;
			while (true) {
				tempIndex++;
				// The backslash is dropped and the next character is copied literally, so "a\"b"
				// yields a"b and \\ keeps one backslash.
				if (expression[tempIndex] == '\\') {
					tempIndex++;
					if (expression[tempIndex] == END) {
						throw new IllegalCharException(tempIndex);
					}
					escaped = true;
				} else {
					escaped = false;
				}
				buf[bufIndex] = expression[tempIndex];
				bufIndex++;
				if (!escaped && (expression[tempIndex] == '"' || expression[tempIndex] == END)) {
					break;
				}
			}
			// Drops the closing quote, which was copied as the last character.
			buf[bufIndex-1] = END;
			if (expression[tempIndex] == END) {
				// The exception reports the position of the opening quote.
				throw new MissingQuoteException(index);
			}
			index = tempIndex + 1;
			value.setStringValue(new String(buf, 0, bufIndex-1));
			return SYM_VALUE;
		} else if (isDigit(expression[tempIndex])) {
			// numeric literal with at most one decimal point
			boolean hasDot = false;
			while (true) {
				if (expression[tempIndex] == '.') {
					hasDot = true;
				}
				buf[bufIndex++] = expression[tempIndex++];
				if (isDigit(expression[tempIndex])) {
					continue;
				} else if (!hasDot && expression[tempIndex] == '.') {
					continue;
				} else {
					break;
				}
			}
			buf[bufIndex] = END;
			index = tempIndex;
			if (hasDot) {
				value.setValue(new String(buf, 0, bufIndex), AnythingType.TYPE_BIGDECIMAL);
			} else {
				String numstr = new String(buf, 0, bufIndex);
				BigDecimal temp = new BigDecimal(numstr);
				// Text without a dot is an int only when it fits: 2147483648 and 2^64 differ from
				// their truncated int, so they stay BigDecimal.
				if (temp.compareTo(new BigDecimal(temp.intValue())) == 0) {
					value.setValue(numstr, AnythingType.TYPE_INT);
				} else {
					value.setValue(numstr, AnythingType.TYPE_BIGDECIMAL);
				}
			}
			return SYM_VALUE;
		} else if (isAlphabet(expression[tempIndex]) || isChinese(expression[tempIndex])) {
			// identifier
			while (true) {
				buf[bufIndex++] = expression[tempIndex++];
				if (isAlphabet(expression[tempIndex]) || isChinese(expression[tempIndex])) {
					continue;
				} else {
					break;
				}
			}
			buf[bufIndex] = END;
			index = tempIndex;
			// Stored as a string; only the SYM_SYMBOL code tells an identifier apart from a quoted
			// literal.
			value.setStringValue(new String(buf, 0, bufIndex));
			return SYM_SYMBOL;
		} else {
			// Reports where the unrecognised character starts, after any whitespace.
			throw new UnknownSymbolException(index);
		}
	}

	private boolean isDigit(char ch) {
		if (ch >= '0' && ch <= '9') {
			return true;
		} else {
			return false;
		}
	}

	private boolean isLowerCase(char ch) {
		if (ch >= 'a' && ch <= 'z') {
			return true;
		} else {
			return false;
		}
	}

	private boolean isUpperCase(char ch) {
		if (ch >= 'A' && ch <= 'Z') {
			return true;
		} else {
			return false;
		}
	}

	private boolean isAlphabet(char ch) {
		if (!isLowerCase(ch) && !isUpperCase(ch) && !isDigit(ch) && (ch != '_')) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * A char cannot exceed 65535, so the upper bound never rejects anything and every char from
	 * 19968 up passes.
	 */
	private boolean isChinese(char ch) {
		if (ch >= 19968 && ch <= 171941) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Returns the live list, not a copy.
	 */
	public List getTrunkList() {
		return trunkList;
	}
	public ExpressionTrunk getLastTrunk() {
		return lastTrunk;
	}
}
