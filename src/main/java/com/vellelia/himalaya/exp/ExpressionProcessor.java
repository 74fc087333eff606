/*
 * Evaluates an infix expression string in one left-to-right pass over three stacks: operators and
 * markers, operand values, and function calls still gathering arguments. _exec reads symbols from
 * an ExpressionParser and checks each against the previous one. It pushes constants and variable
 * values itself and hands operators to pushOperator, which has calculateStackTop apply stacked
 * operators while their priority is at least the incoming one's. Every operation goes through
 * anythingOper, with scale and roundingMode used for division and exponent. parse runs the same
 * pass in virtual mode, swapping in VirtualAnythingOperation and VirtualResultMethod with no
 * variables, and returns the ParseResult recorded at the end.
 */
package com.vellelia.himalaya.exp;

import com.vellelia.himalaya.exp.analyser.ExpressionTrunk;
import com.vellelia.himalaya.exp.analyser.ParseResult;
import com.vellelia.himalaya.exp.analyser.VirtualAnythingOperation;
import com.vellelia.himalaya.exp.analyser.VirtualResultMethod;

import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Stack;

import static com.vellelia.himalaya.exp.ExpressionParserSymbol.*;

public class ExpressionProcessor {
	/**
	 * Decimal places handed to divide and exponent; the no-arg constructor sets 4.
	 */
	private int scale;
	/**
	 * A BigDecimal rounding-mode constant used alongside scale; the no-arg constructor sets
	 * ROUND_HALF_UP.
	 */
	private int roundingMode;
	/**
	 * True only while parse runs; then any name followed by a parenthesis becomes a
	 * VirtualResultMethod instead of being looked up in the function table.
	 */
	private boolean virtualMode = false;
	/**
	 * Performs every operator in calculateStackTop; _setVirtualMode replaces it, so its class
	 * follows virtualMode.
	 */
	private AnythingOperation anythingOper = new AnythingOperation();
	/**
	 * Set only when _exec finishes with exactly one operand; parse clears it before and after its
	 * run.
	 */
	private ParseResult parseResult;

	public ExpressionProcessor() {
		this(4, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * roundingMode is one of the BigDecimal ROUND_ constants; each instance starts in evaluation
	 * mode, not virtual mode.
	 */
	public ExpressionProcessor(int scale, int roundingMode) {
		this.scale = scale;
		this.roundingMode = roundingMode;
		_setVirtualMode(false);
	}

	/**
	 * Allocates a fresh operation object on each switch, so the operator class always matches the
	 * flag.
	 */
	private void _setVirtualMode(boolean flag) {
		virtualMode = flag;
		if (flag)
			anythingOper = new VirtualAnythingOperation();
		else
			anythingOper = new AnythingOperation();
	}

	/**
	 * Returns null for an empty expression, otherwise the single operand left once SYM_END has
	 * reduced the operator stack to its bottom marker. Any other leftover, or a symbol that cannot
	 * follow the previous one, throws BadExpressionException. Calls are tracked through
	 * numberOfParam: for f(a,b), a is counted because it follows the SYM_METHOD marker, the comma
	 * counts the second, and the closing parenthesis calls f with those 2 operands.
	 */
	private Anything _exec(String expression, CustomMethodContext context, Hashtable variantDict) throws IllegalCharException, MissingQuoteException,
			BadExpressionException, UnknownSymbolException, BadTypeException, BadCustomMethodReturnValueException, UnknownVariantException, UnknownMethodException {
		// The shared static table filled by FunctionLoader; in normal mode only names registered
		// there can be called.
		FunctionTable functionDict = FunctionLoader.getFuncTable();

		// The bottom marker must be pushed before the first symbol. The end, right-paren and
		// separator loops in pushOperator stop on it, and reaching it there signals a malformed
		// expression.
		Stack operatorStack = new Stack();
		Stack operantStack = new Stack();
		Stack methodStack = new Stack();
		// operatorStack保存所有栈中暂存的操作符（包括括号）,object为Integer型，值为相应的操作符
		// operantStack保存所有计算中的数字项，包括变量值，常量值，以及函数返回值,object为Anything型
		// methodStack保存所有计算中的函数项，object为CustomMethodItem

		// SYM_STACK_BOTTOM 为栈底标记
		operatorStack.push(new Integer(SYM_STACK_BOTTOM));
		ExpressionParser parser = new ExpressionParser(expression);
		// 创建缓冲区
		Anything token = new Anything();
		int previousSymbol = SYM_UNKNOWN;
		// 获取第一个符号
		int currentSymbol = parser.getNextSymbol(previousSymbol, token);
		// In that case no ParseResult is stored, so parse also returns null.
		if (currentSymbol == SYM_END)
			// 这说明原始表达式就是空的，根本没有可供分析的内容
			return null;

		for (;;) {
			// While operators are still stacked, SYM_END goes to the default branch. There
			// pushOperator reduces everything down to the bottom marker before this exit can be
			// taken.
			if (currentSymbol == SYM_END && operatorStack.size() <= 1) {
				// 表达式结束且算符栈只剩栈底标记
				if (operantStack.size() == 1) {
					// 正确退出情况有且只有一种，那就是在去除算符后，整个栈内只剩下一个元素
					parseResult = new ParseResult(expression, parser.getTrunkList());
					return (Anything) operantStack.pop();
				} else
					throw new BadExpressionException();
			}
			switch (currentSymbol) {
			case SYM_NEGATIVE:
			case SYM_LEFT_PARENTHESIS:
			case SYM_LOGIC_NOT: {
				// 负号、左括号、逻辑非不能紧跟在操作数之后
				if (ExpressionParser.isOperant(previousSymbol))
					throw new BadExpressionException();
				// 函数的第一个参数
				if (previousSymbol == SYM_METHOD)
					((CustomMethodItem) methodStack.peek()).numberOfParam++;
				pushOperator(currentSymbol, operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				// 每次比较压栈，然后将符号置为缓冲区内的新符号，移动到新的一个tag。
				token = new Anything(); // 注意，重新分配了一个Anything空间
				previousSymbol = currentSymbol;
				currentSymbol = parser.getNextSymbol(previousSymbol, token);
				break;
			}
			case SYM_PERCENTAGE: {
				// 百分号必须跟在操作数之后，且不能连续出现
				if (previousSymbol == SYM_PERCENTAGE || ExpressionParser.needRightOperant(previousSymbol))
					throw new BadExpressionException();
				pushOperator(currentSymbol, operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				token = new Anything(); // 注意，重新分配了一个Anything空间
				previousSymbol = currentSymbol;
				currentSymbol = parser.getNextSymbol(previousSymbol, token);
				break;
			}
			case SYM_VALUE: { // 常量
				if (ExpressionParser.isOperant(previousSymbol))
					// 操作数之后缺少必要的运算符
					throw new BadExpressionException();
				// 函数的第一个参数
				if (previousSymbol == SYM_METHOD)
					((CustomMethodItem) methodStack.peek()).numberOfParam++;
				operantStack.push(token);
				// The token object itself now sits on the operand stack, so the parser needs a new
				// buffer or the next read would overwrite that operand.
				token = new Anything();
				previousSymbol = currentSymbol;
				currentSymbol = parser.getNextSymbol(previousSymbol, token);
				break;
			}
			case SYM_SYMBOL: {
				// 变量或函数名
				if (ExpressionParser.isOperant(previousSymbol))
					// 操作数之后缺少必要的运算符
					throw new BadExpressionException();
				// Captured before the look-ahead read below, while the parser's last trunk is
				// still this name's.
				ExpressionTrunk cTrunk = parser.getLastTrunk();
				// 预读下一个符号，以区分变量和函数
				Anything nextToken = new Anything();
				int nextSymbol = parser.getNextSymbol(currentSymbol, nextToken);
				if (nextSymbol == SYM_LEFT_PARENTHESIS) {

					// 后面跟着括号的只能是一个函数
					ICustomMethod method = null;
					// In virtual mode every name is accepted as a function, so parse never throws
					// UnknownMethodException here.
					if (virtualMode)
						method = new VirtualResultMethod(token.stringValue());
					else if (functionDict != null)
						method = (ICustomMethod) functionDict.get(token.stringValue());
					if (method == null)
						throw new UnknownMethodException(token.stringValue());
					// 添加function至栈之中
					CustomMethodItem methodItem = new CustomMethodItem();
					methodItem.methodName = token.stringValue();
					methodItem.methodObject = method;
					methodItem.numberOfParam = 0;
					methodStack.push(methodItem);
					operatorStack.push(new Integer(SYM_METHOD));
					cTrunk.typeSwitch2Function();
					token = new Anything();
					// Set to SYM_METHOD rather than SYM_SYMBOL so the next symbol counts as the
					// call's first argument; the left parenthesis read by the look-ahead is
					// consumed here and never pushed, the SYM_METHOD marker standing in for it.
					previousSymbol = SYM_METHOD;
					currentSymbol = parser.getNextSymbol(previousSymbol, token);
				} else {
					// 不是括号
					Anything value = null;
					// With no variable table, as in parse, the name is not looked up and a null
					// operand is pushed; values that are not Anything get wrapped in one.
					if (variantDict != null) {
						Object objValue = variantDict.get(token.stringValue());
						if (objValue == null)
							throw new UnknownVariantException(token.stringValue());
						if (objValue instanceof Anything)
							value = (Anything) objValue;
						else {
							value = new Anything();
							value.setObjectValue(objValue);
						}
					}
					// 函数的第一个参数
					if (previousSymbol == SYM_METHOD)
						((CustomMethodItem) methodStack.peek()).numberOfParam++;
					operantStack.push(value);
					// 预读的符号成为当前符号
					previousSymbol = currentSymbol;
					// The look-ahead symbol and its fresh buffer become current, so the loop
					// handles them without reading again.
					currentSymbol = nextSymbol;
					token = nextToken;
				}
				break;
			}
			// Reached by SYM_END, SYM_COMMA, SYM_RIGHT_PARENTHESIS and every binary operator.
			default: {
				// 处理大部分正常算符
				if (ExpressionParser.needRightOperant(previousSymbol))
					throw new BadExpressionException();
				// 每次比较压栈，然后将符号置为缓冲区内的新符号，移动到新的一个tag。
				pushOperator(currentSymbol, operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				token = new Anything(); // 注意，重新分配了一个Anything空间
				previousSymbol = currentSymbol;
				currentSymbol = parser.getNextSymbol(previousSymbol, token);
				break;
			}
			}
		}
	}

	/**
	 * The context is passed on to each custom method called; on success getParseResult afterwards
	 * returns this expression's ParseResult.
	 */
	public Anything exec(String expression, CustomMethodContext context, Hashtable variantDict)
			throws IllegalCharException, MissingQuoteException, BadExpressionException, UnknownSymbolException, BadTypeException,
			BadCustomMethodReturnValueException, UnknownVariantException, UnknownMethodException {
		return this._exec(expression, context, variantDict);
	}

	/**
	 * The return value is taken before the finally block clears the field, so the caller still
	 * receives it; normal mode is restored even when parsing throws.
	 */
	public ParseResult parse(String expression) throws IllegalCharException, MissingQuoteException, BadExpressionException, UnknownSymbolException,
			BadTypeException, BadCustomMethodReturnValueException, UnknownVariantException, UnknownMethodException {
		try {
			parseResult = null;
			_setVirtualMode(true);
			_exec(expression, null, null);
			return parseResult;
		} finally {
			parseResult = null;
			_setVirtualMode(false);
		}
	}

	/**
	 * Reduces the stack as the incoming operator requires and then pushes it, except SYM_END and
	 * SYM_RIGHT_PARENTHESIS, which only reduce. SYM_NEGATIVE, SYM_LOGIC_NOT and the left
	 * parenthesis reduce nothing, and SYM_COMMA stays stacked as a marker that calculateStackTop
	 * later pops per argument.
	 */
	private void pushOperator(int operator, Stack operatorStack, Stack operantStack, Stack methodStack, CustomMethodContext context, Hashtable functionDict,
			Hashtable variantDict) throws BadCustomMethodReturnValueException, BadTypeException, BadExpressionException {
		// 比较栈顶项目优先级决定是出还是进,注意结束符和右括号不进栈
		int operatorOnStackTop;
		// An empty stack is read as top SYM_UNKNOWN. In normal flow the bottom marker is always
		// present.
		if (operatorStack.isEmpty())
			operatorOnStackTop = SYM_UNKNOWN;
		else
			operatorOnStackTop = ((Integer) operatorStack.peek()).intValue();
		switch (operator) {
		case SYM_END: {
			// 表达式结束：计算到栈底为止，中途遇到未闭合的括号或函数则出错
			while (operatorOnStackTop != SYM_METHOD && operatorOnStackTop != SYM_COMMA
					&& operatorOnStackTop != SYM_LEFT_PARENTHESIS && operatorOnStackTop != SYM_STACK_BOTTOM) {
				calculateStackTop(operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				operatorOnStackTop = ((Integer) operatorStack.peek()).intValue();
			}
			if (operatorOnStackTop != SYM_STACK_BOTTOM)
				throw new BadExpressionException();
			break;
		}
		case SYM_NEGATIVE:
		case SYM_LEFT_PARENTHESIS:
		case SYM_LOGIC_NOT:
			// 直接入栈
			break;
		case SYM_RIGHT_PARENTHESIS: {
			// 右括号：计算到对应的左括号或函数括号，再将其弹出
			while (operatorOnStackTop != SYM_LEFT_PARENTHESIS && operatorOnStackTop != SYM_METHOD
					&& operatorOnStackTop != SYM_COMMA && operatorOnStackTop != SYM_STACK_BOTTOM) {
				calculateStackTop(operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				operatorOnStackTop = ((Integer) operatorStack.peek()).intValue();
			}
			if (operatorOnStackTop == SYM_STACK_BOTTOM)
				throw new BadExpressionException();
			// Pops the matching marker. A plain left parenthesis is simply dropped; for SYM_METHOD or
			// SYM_COMMA the function is called.
			calculateStackTop(operatorStack, operantStack, methodStack, context, functionDict, variantDict);
			break;
		}
		case SYM_COMMA: {
			// 参数分隔符：计算完当前参数，并增加当前函数的参数个数
			while (operatorOnStackTop != SYM_METHOD && operatorOnStackTop != SYM_COMMA && operatorOnStackTop != SYM_STACK_BOTTOM) {
				calculateStackTop(operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				operatorOnStackTop = ((Integer) operatorStack.peek()).intValue();
			}
			if (operatorOnStackTop != SYM_STACK_BOTTOM)
				((CustomMethodItem) methodStack.peek()).numberOfParam++;
			else
				throw new BadExpressionException();
			break;
		}
		// 下一个堆栈顶元素与下一步即将入栈的元素进行比较
		default:
			// Reduction continues while the stacked priority is at least the incoming one, so
			// equal priorities group to the left: for 9, 4 and 2 joined by two SYM_SUBTRACT
			// operators, the second one first reduces 9 and 4, giving (9-4)-2; repeated SYM_EXP
			// groups the same way.
			while (ExpressionParser.OPERATOR_PRIORITY[operatorOnStackTop] >= ExpressionParser.OPERATOR_PRIORITY[operator]) {
				calculateStackTop(operatorStack, operantStack, methodStack, context, functionDict, variantDict);
				operatorOnStackTop = ((Integer) operatorStack.peek()).intValue();
			}
		}
		if (operator != SYM_END && operator != SYM_RIGHT_PARENTHESIS) {
			operatorStack.push(new Integer(operator));
		}
	}

	/**
	 * Pops one operator and applies it to the operand stack. Binary operators pop the right
	 * operand first because it was pushed last, so for 7 and 2 under SYM_SUBTRACT left is 7 and
	 * right is 2. A marker with no case here, such as a plain left parenthesis, is popped with no
	 * other effect.
	 */
	private void calculateStackTop(Stack operatorStack, Stack operantStack, Stack methodStack, CustomMethodContext context, Hashtable functionDict, Hashtable variantDict)
			throws BadCustomMethodReturnValueException, BadTypeException {
		Anything left, right, value;
		CustomMethodItem method;
		Stack params;
		Anything result;

		int operatorOnStackTop = ((Integer) operatorStack.pop()).intValue(); // 取得栈顶操作符,并pop掉该符号
		switch (operatorOnStackTop) { // 因为所有栈顶处理都类似，所以整成统一的形式：
		case SYM_PLUS: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.add(left, right));
			break;
		}
		case SYM_SUBTRACT: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.subtract(left, right));
			break;
		}
		case SYM_DIVIDE: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.divide(left, right, scale, roundingMode));
			break;
		}
		case SYM_MULTIPLY: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.multiply(left, right));
			break;
		}
		case SYM_MOD: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.mod(left, right));
			break;
		}
		case SYM_EXP: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.exponent(left, right, scale, roundingMode));
			break;
		}
		case SYM_METHOD:
		case SYM_COMMA: {
			// 弹出最高一级函数项，收集其参数并调用
			method = (CustomMethodItem) methodStack.pop();
			params = new Stack(); // 每次重新分配参数栈
			if (method.numberOfParam > 0) {
				// An n-argument call left n markers: the SYM_METHOD plus n-1 separators. One was popped
				// above, and this loop pops the rest. For f(a,b,c) it pops c, b, then a, so a ends
				// on top of params.
				for (int i = 0; i < method.numberOfParam - 1; i++) {
					params.push(operantStack.pop());
					operatorStack.pop();
				}
				params.push(operantStack.pop());
			}
			result = method.methodObject.exec(context, params);
			// A null result is rejected by name instead of being pushed as an operand.
			if (result == null)
				throw new BadCustomMethodReturnValueException(method.methodName);
			operantStack.push(result);
			// 函数结果作为外层函数的参数
			if (((Integer) operatorStack.peek()).intValue() == SYM_METHOD)
				((CustomMethodItem) methodStack.peek()).numberOfParam++;
			break;
		}
		case SYM_LOGIC_NOT: {
			value = (Anything) operantStack.pop();
			operantStack.push(anythingOper.logicNot(value));
			break;
		}
		case SYM_GREATER_THAN: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.greaterThan(left, right));
			break;
		}
		case SYM_LESS_THAN: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.lessThan(left, right));
			break;
		}
		case SYM_EQUAL_TO_CASE_IGNORE: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.equalTo(left, right, false));
			break;
		}
		case SYM_NOT_EQUAL_TO_CASE_IGNORE: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.notEqualTo(left, right, false));
			break;
		}
		case SYM_EQUAL_TO: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.equalTo(left, right, true));
			break;
		}
		case SYM_NOT_EQUAL_TO: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.notEqualTo(left, right, true));
			break;
		}
		case SYM_LESS_EQUAL: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.lessEqual(left, right));
			break;
		}
		case SYM_GREATER_EQUAL: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.greaterEqual(left, right));
			break;
		}
		case SYM_NEGATIVE: {
			value = (Anything) operantStack.pop();
			operantStack.push(anythingOper.negate(value));
			break;
		}
		case SYM_PERCENTAGE: {
			value = (Anything) operantStack.pop();
			operantStack.push(anythingOper.percent(value));
			break;
		}
		case SYM_LOGIC_OR: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.logicOr(left, right));
			break;
		}
		case SYM_LOGIC_AND: {
			right = (Anything) operantStack.pop();
			left = (Anything) operantStack.pop();
			operantStack.push(anythingOper.logicAnd(left, right));
			break;
		}
		}
	}

	public int getRoundingMode() {
		return roundingMode;
	}

	public void setRoundingMode(int roundingMode) {
		this.roundingMode = roundingMode;
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Holds the result of the last successful exec; parse clears it before returning, so it is
	 * null after parse.
	 */
	public ParseResult getParseResult() {
		return parseResult;
	}
}
