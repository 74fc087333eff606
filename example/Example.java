import com.vellelia.himalaya.exp.ExpressionProcessor;
import com.vellelia.himalaya.exp.FunctionLoader;

import java.util.Hashtable;

/**
 * Evaluates each argument with the default functions and a small variable table, and prints
 * "expression = result".
 */
public class Example {
	public static void main(String[] args) throws Exception {
		FunctionLoader.addDefaultFunction();
		Hashtable<String, Object> variables = new Hashtable<String, Object>();
		variables.put("x", 5);
		variables.put("name", "Bob");
		ExpressionProcessor processor = new ExpressionProcessor();
		for (int i = 0; i < args.length; i++)
			System.out.println(args[i] + " = " + processor.exec(args[i], null, variables));
	}
}
