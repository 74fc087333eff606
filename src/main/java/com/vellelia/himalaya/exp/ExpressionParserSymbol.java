/*
 * Integer codes for every symbol the lexer returns, plus the operator precedence table, where a
 * higher value binds tighter.
 */
package com.vellelia.himalaya.exp;

public interface ExpressionParserSymbol {
	int SYM_STACK_BOTTOM = 0;
	int SYM_UNKNOWN = 1;
	int SYM_END = 2;
	int SYM_NEGATIVE = 3;
	int SYM_PERCENTAGE = 4;
	int SYM_PLUS = 5;
	int SYM_SUBTRACT = 6;
	int SYM_MULTIPLY = 7;
	int SYM_DIVIDE = 8;
	int SYM_MOD = 9;
	int SYM_EXP = 10;
	int SYM_METHOD = 11;
	int SYM_LEFT_PARENTHESIS = 12;
	int SYM_RIGHT_PARENTHESIS = 13;
	int SYM_GREATER_THAN = 14;
	int SYM_LESS_THAN = 15;
	int SYM_EQUAL_TO_CASE_IGNORE = 16;
	int SYM_EQUAL_TO = 17;
	int SYM_NOT_EQUAL_TO = 18;
	int SYM_NOT_EQUAL_TO_CASE_IGNORE = 19;
	int SYM_GREATER_EQUAL = 20;
	int SYM_LESS_EQUAL = 21;
	int SYM_LOGIC_NOT = 22;
	int SYM_LOGIC_OR = 23;
	int SYM_LOGIC_AND = 24;
	int SYM_COMMA = 25;
	int SYM_VALUE = 26;
	int SYM_SYMBOL = 27;

	// operator precedence indexed by symbol; higher binds tighter
	int[] OPERATOR_PRIORITY = initOperatorPriority();

	/**
	 * Makes 28 slots, one per code from 0 to 27; codes not set here, such as parentheses, comma,
	 * values and identifiers, keep priority 0. From loosest to tightest: || 10, && 15, ! 20,
	 * comparisons 25, + and - 30, *, / and %% 35, unary minus 40, and postfix % and ^ at 50, so &&
	 * outranks || and * outranks +.
	 */
	static int[] initOperatorPriority() {
		int[] priority = new int[28];
		priority[SYM_NEGATIVE] = 40;
		priority[SYM_PERCENTAGE] = 50;
		priority[SYM_PLUS] = 30;
		priority[SYM_SUBTRACT] = 30;
		priority[SYM_MULTIPLY] = 35;
		priority[SYM_DIVIDE] = 35;
		priority[SYM_MOD] = 35;
		priority[SYM_EXP] = 50;
		priority[SYM_GREATER_THAN] = 25;
		priority[SYM_LESS_THAN] = 25;
		priority[SYM_EQUAL_TO_CASE_IGNORE] = 25;
		priority[SYM_EQUAL_TO] = 25;
		priority[SYM_NOT_EQUAL_TO] = 25;
		priority[SYM_NOT_EQUAL_TO_CASE_IGNORE] = 25;
		priority[SYM_GREATER_EQUAL] = 25;
		priority[SYM_LESS_EQUAL] = 25;
		priority[SYM_LOGIC_NOT] = 20;
		priority[SYM_LOGIC_OR] = 10;
		priority[SYM_LOGIC_AND] = 15;
		return priority;
	}
}
