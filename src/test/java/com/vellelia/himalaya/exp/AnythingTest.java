/*
 * Tests Anything: conversions between its held type and Java types, setters that change the held
 * value, and AnythingOperation arithmetic and comparison called without the expression parser.
 */
package com.vellelia.himalaya.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Test;

public class AnythingTest {
	@Test
	public void convertsValues() throws Exception {
		// intValue truncates, so 2.9 becomes 2.
		assertEquals(2, new Anything(new BigDecimal("2.9")).intValue());
		assertEquals(2.5, new Anything("2.5", Anything.TYPE_BIGDECIMAL).doubleValue(), 0);
		// A nonzero int reads as true.
		assertEquals(true, new Anything(3).booleanValue());
		assertEquals(Time.valueOf("10:20:30"), new Anything("10:20:30", Anything.TYPE_TIME).timeValue());
		assertEquals(Integer.valueOf(7), new Anything("7", Anything.TYPE_INT).objectValue());
		// 2.346 at scale 2 with half-up rounding becomes 2.35.
		assertEquals("2.35", new Anything(2.346, 2, Constant.ROUND_HALF_UP).toString());
		try {
			new Anything("x").intValue();
			fail();
		} catch (BadTypeException e) {
		}
	}

	@Test
	public void setsValues() throws Exception {
		Anything a = new Anything();
		Timestamp stamp = Timestamp.valueOf("2024-01-02 03:04:05");
		a.setTimestampValue(stamp);
		assertEquals(stamp, a.timestampValue());
		a.setObjectValue(Boolean.TRUE);
		assertEquals(true, a.booleanValue());
		a.setValue("2024-01-02", Anything.TYPE_DATE);
		assertEquals("2024-01-02", a.dateValue().toString());
	}

	@Test
	public void operatesDirectly() throws Exception {
		AnythingOperation oper = new AnythingOperation();
		// Adding an int to a BigDecimal gives a BigDecimal: 1 + 1.5 = 2.5.
		Anything sum = oper.add(new Anything(1), new Anything(new BigDecimal("1.5")));
		assertEquals(Anything.TYPE_BIGDECIMAL, sum.type());
		assertEquals("2.5", sum.toString());
		// With false as the third argument, "a" and "A" count as equal, so notEqualTo yields
		// false.
		assertEquals(false, oper.notEqualTo(new Anything("a"), new Anything("A"), false).booleanValue());
		assertEquals(true, oper.greaterEqual(new Anything(2), new Anything(2)).booleanValue());
		try {
			// Mod rejects a BigDecimal operand with BadTypeException.
			oper.mod(new Anything(7), new Anything(new BigDecimal("2")));
			fail();
		} catch (BadTypeException e) {
		}
	}
}
