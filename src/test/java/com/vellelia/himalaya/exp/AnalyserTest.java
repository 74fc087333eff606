/*
 * Tests that parse splits an expression into typed trunks with source positions. It also checks
 * that editing a trunk's text changes the rebuilt expression, and that the processor keeps the
 * parse result of its last successful exec.
 */
package com.vellelia.himalaya.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.vellelia.himalaya.exp.analyser.ExpressionTrunk;
import com.vellelia.himalaya.exp.analyser.ParseResult;

import java.util.Hashtable;

import org.junit.Test;

public class AnalyserTest {
	@Test
	public void splitsAndRebuilds() throws Exception {
		ParseResult result = new ExpressionProcessor().parse("Unknown(x, \"s\") * 3");
		StringBuffer types = new StringBuffer();
		ExpressionTrunk[] trunks = result.getTrunks();
		for (int i = 0; i < 9; i++)
			types.append(trunks[i].getTypeAsString()).append(' ');
		assertEquals("FUNCTION LITERAL VARIANT LITERAL VALUE LITERAL OPERATOR VALUE UNKNOWN ", types.toString());
		assertEquals(" \"s\"", trunks[4].getText());
		// The VALUE trunk keeps its leading space: " \"s\"" spans indexes 10 to 13 of the input,
		// and 14 is one past its last character.
		assertEquals(10, trunks[4].getStartPos());
		assertEquals(14, trunks[4].getEndPos());
		trunks[2].setText("y");
		assertEquals("Unknown(y, \"s\") * 3", result.rebuildExpression());
	}

	@Test
	public void keepsTrunksOfLastGoodExec() throws Exception {
		ExpressionProcessor processor = new ExpressionProcessor();
		Hashtable variables = new Hashtable();
		variables.put("x", 5);
		processor.exec("x + 1", null, variables);
		assertEquals("x + 1", processor.getParseResult().rebuildExpression());
		assertEquals(ExpressionTrunk.TYPE_VARIANT, processor.getParseResult().getTrunks()[0].getType());
		try {
			processor.exec("x +", null, variables);
			fail();
		} catch (BadExpressionException e) {
			// A failed exec leaves the earlier parse result in place.
			assertEquals("x + 1", processor.getParseResult().getExpression());
		}
	}
}
