package com.vellelia.himalaya.exp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellelia.himalaya.exp.custom.Sum;
import com.vellelia.himalaya.exp.testfunctions.Concat;

import org.junit.Test;

public class FunctionLoaderTest {
	@Test
	public void registersDefaultAndCallersPackages() throws Exception {
		FunctionLoader.addFunction("no.such.pkg;com.vellelia.himalaya.exp.testfunctions");
		FunctionLoader.addDefaultFunction();
		assertTrue(FunctionLoader.getFuncTable().get("Sum") instanceof Sum);
		assertTrue(FunctionLoader.getFuncTable().get("Concat") instanceof Concat);
		assertNotNull(FunctionLoader.getFuncTable().get("NullResult"));
	}
}
