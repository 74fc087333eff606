/*
 * Runs whole expressions through ExpressionProcessor.exec and checks the printed results for
 * precedence, number types, strings, variables, function calls, error types and rounding. A
 * class-level setup registers the default and test functions and fills one variable table that
 * every helper call uses.
 */
package com.vellelia.himalaya.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ExpressionProcessorTest {
	private static Hashtable variables = new Hashtable();

	@BeforeClass
	public static void setUp() throws Exception {
		FunctionLoader.addDefaultFunction();
		FunctionLoader.addFunction("com.vellelia.himalaya.exp.testfunctions");
		variables.put("x", 5);
		variables.put("name", "Bob");
		variables.put("price", new BigDecimal("2.50"));
		variables.put("day", Date.valueOf("2024-01-02"));
		// Variables may hold plain Java values or an Anything.
		variables.put("flag", new Anything(true));
	}

	private static Anything eval(String expression) throws Exception {
		return new ExpressionProcessor().exec(expression, null, variables);
	}

	private static void assertEval(String expected, String expression) throws Exception {
		assertEquals(expression, expected, eval(expression).toString());
	}

	private static void assertThrows(Class expected, String expression) throws Exception {
		try {
			eval(expression);
			fail(expression + " should throw " + expected.getSimpleName());
		} catch (Exception e) {
			// assertSame on the class requires the exact exception type, not a subclass; the
			// AssertionError from fail is an Error, so this catch does not swallow it.
			assertSame(expression, expected, e.getClass());
		}
	}

	@Test
	public void evaluatesArithmetic() throws Exception {
		assertEval("7", "1+2*3");
		assertEval("9", "(1+2)*3");
		assertEval("3", "10-4-3");
		// Power groups left to right, (2^3)^2 = 64, and its result carries four decimal places.
		assertEval("64.0000", "2^3^2");
		// Minus is applied after the power: -(2^2) = -4.
		assertEval("-4.0000", "-2^2");
		assertEval("-6", "2*-3");
		// Two ints divide as integers, 7/2 = 3; %% is the remainder and keeps the dividend's sign,
		// -7 %% 2 = -1.
		assertEval("3", "7/2");
		assertEval("1", "7 %% 3");
		assertEval("-1", "-7 %% 2");
		assertEquals(Anything.TYPE_INT, eval("2147483647").type());
		// One past Integer.MAX_VALUE no longer fits an int and becomes a BigDecimal.
		assertEquals(Anything.TYPE_BIGDECIMAL, eval("2147483648").type());
		assertEval("3.5", "1+2.5");
		// A trailing % divides by 100: 50% is 0.50, and the sum keeps its two decimals.
		assertEval("1.50", "50% + 1");
		assertEval("-0.50", "50% - 1");
	}

	@Test
	public void comparesAndCombines() throws Exception {
		assertEval("true", "2 > 1 && 1 >= 1.0");
		assertEval("false", "2 < 1 || 2 <= 1");
		assertEval("true", "!1 > 2");
		assertEval("true", "1 == 1.0");
		// == and !== compare strings with case; = and != ignore it.
		assertEval("false", "\"abc\" == \"ABC\"");
		assertEval("true", "\"abc\" !== \"ABC\"");
		assertEval("true", "\"abc\" = \"ABC\"");
		assertEval("false", "\"abc\" != \"ABC\"");
		assertEval("false", "\"abc\" = \"abd\"");
		assertEval("true", "name = \"BOB\"");
	}

	@Test
	public void joinsStrings() throws Exception {
		assertEval("a\"b1", "\"a\\\"b\" + 1");
		assertEval("a\\b", "\"a\\\\b\"");
		assertEval("Bob!", "name + \"!\"");
	}

	@Test
	public void readsVariables() throws Exception {
		assertEval("10", "x * 2");
		assertEval("3.50", "price + 1");
		assertEval("false", "!flag");
		assertEquals(Date.valueOf("2024-01-02"), eval("day").dateValue());
		for (String expression : new String[] { "y", "y + 1" }) {
			try {
				eval(expression);
				fail(expression);
			} catch (UnknownVariantException e) {
				assertEquals("y", e.getVariantName());
			}
		}
	}

	@Test
	public void callsFunctions() throws Exception {
		assertEval("6", "Sum(1,2,3)");
		assertEval("0", "Sum()");
		// Concat appends in pop order, so "123" shows the first argument is on top of the stack.
		assertEval("123", "Concat(1, 2, 3)");
		assertEval("1x23", "Concat(Concat(1, \"x\"), 2, Concat(3))");
		assertEval("1", "Sum(-1, 2)");
		assertEval("-1", "Sum(1, -2)");
		assertEval("7", "Sum((1+2)*2, 1)");
		assertEval("7", "Sum(-Sum(1,2), 10)");
		assertEval("false1", "Concat(!x, 1)");
		assertThrows(UnknownMethodException.class, "Nope(1)");
		assertThrows(BadCustomMethodReturnValueException.class, "NullResult(1)");
		// A boolean argument to Sum ends in the same exception as a null return.
		assertThrows(BadCustomMethodReturnValueException.class, "Sum(1, 2 > 1)");
	}

	@Test
	public void reportsMalformedInput() throws Exception {
		assertNull(eval("  "));
		assertThrows(UnknownSymbolException.class, "1 # 2");
		// A single & is not an operator.
		assertThrows(UnknownSymbolException.class, "1 & 2");
		assertThrows(MissingQuoteException.class, "\"abc");
		assertThrows(IllegalCharException.class, "\"abc\\");
		assertThrows(BadExpressionException.class, "1 +");
		assertThrows(BadExpressionException.class, "(1");
		assertThrows(BadExpressionException.class, "1)");
		assertThrows(BadExpressionException.class, "1 2");
		assertThrows(BadExpressionException.class, "50%%%");
	}

	@Test
	public void usesScaleAndRoundingMode() throws Exception {
		ExpressionProcessor processor = new ExpressionProcessor(2, Constant.ROUND_DOWN);
		// 2/3.0 = 0.666... is cut to 0.66 by ROUND_DOWN at scale 2; a null variable table works
		// here because no variable is read.
		assertEquals("0.66", processor.exec("2/3.0", null, null).toString());
		processor.setScale(1);
		processor.setRoundingMode(Constant.ROUND_UP);
		// With scale 1 and ROUND_UP, 1.414... becomes 1.5 and 0.387... becomes 0.4.
		assertEquals("1.5", processor.exec("2^0.5", null, null).toString());
		assertEquals("0.4", processor.exec("1.2/3.1", null, null).toString());
	}
}
