/*
 * Checks which classes FunctionLoader registers, each under its simple class name: the default
 * set, and the classes of a semicolon-separated package list in which a missing package does not
 * stop the scan.
 */
package com.vellelia.himalaya.exp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vellelia.himalaya.exp.custom.Sum;
import com.vellelia.himalaya.exp.testfunctions.Concat;

import org.junit.Test;

public class FunctionLoaderTest {
	@Test
	public void registersDefaultAndCallersPackages() throws Exception {
		// The function table is static and shared, so it is cleared to see only what each call
		// adds.
		FunctionLoader.getFuncTable().clear();
		FunctionLoader.addDefaultFunction();
		assertTrue(FunctionLoader.getFuncTable().get("Sum") instanceof Sum);
		// testfunctions holds an abstract class, which is skipped so that the scan goes on.
		FunctionLoader.getFuncTable().clear();
		FunctionLoader.addFunction("no.such.pkg;com.vellelia.himalaya.exp.testfunctions;com.vellelia.himalaya.exp.custom");
		assertTrue(FunctionLoader.getFuncTable().get("Concat") instanceof Concat);
		assertNotNull(FunctionLoader.getFuncTable().get("NullResult"));
		assertTrue(FunctionLoader.getFuncTable().get("Sum") instanceof Sum);
	}
}
