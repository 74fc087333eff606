/*
 * Keeps one static FunctionTable, shared by every ExpressionProcessor, and fills it from Java
 * packages. addDefaultFunction takes the package list from the packagename property of
 * customfunction.properties, found through the context class loader, while addFunction takes the
 * list directly; both split it on semicolons and pass each package to loadClasses. loadClasses
 * finds the package's locations through the system class loader and scans each as a jar or zip
 * archive or as a directory tree. A later class with the same simple name replaces an earlier
 * entry.
 */
package com.vellelia.himalaya.exp;

import com.vellelia.himalaya.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.zip.ZipFile;

/**
 * Finds concrete ICustomMethod classes in packages, creates each with its no-arg constructor, and
 * registers it under its simple class name.
 */
public class FunctionLoader {
	private static final Logger logger = Logger.getLogger(FunctionLoader.class);
	
	// 自定义函数配置文件
	private static final String CUSTOM_FUNCTION_CONFIG = "customfunction.properties";
	private static final String CUSTOM_FUNCTION_PACKAGENAME = "packagename";
	private static final String CUSTOM_FUNCTION_PACKAGE_SEPARATOR = ";";
	/**
	 * Returned as the same instance by getFuncTable, so functions added later are visible to
	 * processors already created.
	 */
	private static FunctionTable funcTable = new FunctionTable();
	
	public static FunctionTable getFuncTable() {
		return funcTable;
	}
	
	public static void addDefaultFunction() {
	    try {
	    	StringTokenizer packages = getPackage();
			while (packages.hasMoreElements()) {
		        String packagename = (String) packages.nextElement();
	    		// Any failure, including a missing config file or packagename property, is logged
	    		// by the catch below; an exception from one class stops the whole load, leaving
	    		// the remaining classes and packages unregistered.
	    		loadClasses(packagename, ICustomMethod.class, true, funcTable);
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}
	
	public static void addFunction(String packageName) throws Exception {
	    try {
	    	// For "a.b;c.d" both packages are loaded, in that order.
	    	StringTokenizer packages = new StringTokenizer(packageName, CUSTOM_FUNCTION_PACKAGE_SEPARATOR);
			while (packages.hasMoreElements()) {
		        String packagename = (String) packages.nextElement();
	    		loadClasses(packagename, ICustomMethod.class, true, funcTable);
			}
		} catch (Exception e) {
			logger.error(e);
		}
	}

	/**
	 * Returns null on an IOException while reading the file.
	 */
	private static StringTokenizer getPackage() {
		Properties properties = new Properties();
		try {
            // 加载自定义函数配置文件
			InputStream is = getInputStream(CUSTOM_FUNCTION_CONFIG);
			properties.load(is);
			is.close();
			String packageName = properties.getProperty(CUSTOM_FUNCTION_PACKAGENAME);
			return new StringTokenizer(packageName, CUSTOM_FUNCTION_PACKAGE_SEPARATOR);
		} catch (IOException e) {
			logger.error(e);
			return null;
		}
	}
	
	private static void loadClasses(String path, Class clazz, boolean needCheckAll, FunctionTable funcTable)
			throws Exception {	 
		if (!clazz.isInterface()) {
			throw new RuntimeException("the class is not an Interface!");
		}
		String dir = path.replace('.', '/');
		// Uses the system class loader, unlike getInputStream, which uses the thread's context
		// class loader.
		Enumeration packages = ClassLoader.getSystemResources(dir);
		while (packages.hasMoreElements()) {
			URL url = (URL) packages.nextElement();
			
			if(url == null){
				logger.error(path+" not found!");
				continue;
			}
			// Decoding turns escapes such as %20 back into characters so the path works with File
			// and ZipFile.
			String name = URLDecoder.decode(url.getFile(), "UTF-8");
			// A jar URL's file part looks like file:/opt/lib/f.jar!/com/a; an archive path without
			// '!' falls through to the directory walk.
			if (name.indexOf(".jar") > 0 || name.indexOf(".zip") > 0) {
				if (name.indexOf("!") > 0) {
					dirZip(name, path, needCheckAll,funcTable);
					continue;
				}
			}
			dir(name, path, needCheckAll,funcTable);
		}

	}   
	
	/**
	 * For file:/opt/lib/f.jar!/com/a this opens /opt/lib/f.jar and scans entries starting with
	 * com/a; with needCheck set, subpackages and nested classes whose names contain '$' are loaded
	 * too, unlike in dir.
	 */
	private static void dirZip(String name, String path, boolean needCheck, FunctionTable funcTable) throws Exception {
		// Keeps only the part before '!' and drops the "file:" scheme, keeping the absolute path.
		String jarName = name.substring(0, name.indexOf("!"));

		if (jarName.startsWith("file:")) {
			jarName = jarName.substring("file:".length());
		}

		ZipFile jf = new ZipFile(jarName);
		try {
			Enumeration e = jf.entries();
			String dir = path.replace('.', '/');
			while (e.hasMoreElements()) {
				String entryName = e.nextElement().toString();
				if (entryName.startsWith(dir) && entryName.endsWith(".class")) {
					if (!needCheck) {
						// 只加载该包下的直接类，不进入子包
						if (entryName.substring(dir.length() + 1).indexOf("/") < 0) {
							// replace keeps the length, so the last dot of the original name still
							// cuts off .class: com/a/X.class becomes com.a.X.
							String className = entryName.replace('/', '.').substring(0, entryName.lastIndexOf("."));
							Class clazz = Class.forName(className); 
							if (ICustomMethod.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
								ICustomMethod func = (ICustomMethod) clazz.newInstance();
								funcTable.put(getShortName(className), func); 
							}
						}
						continue;
					}

					String className = entryName.replace('/', '.').substring(0, entryName.lastIndexOf("."));
					Class clazz = Class.forName(className); 
					if (ICustomMethod.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
						ICustomMethod func = (ICustomMethod) clazz.newInstance();
						funcTable.put(getShortName(className), func); 
					}
				}
			}
		} finally {
			// Closes the archive even when loading a class throws.
			jf.close();
		}

	}  
  
 
	 
	/**
	 * Recurses into subfolders when needCheck is set, extending the package name: folder b under
	 * com.a yields com.a.b.
	 */
	private static void dir(String fileName, String path, boolean needCheck, FunctionTable funcTable) throws Exception {
		File file = new File(fileName);
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (int i = 0; i < files.length; i++) {
			File f = files[i];
			if (f.isDirectory() && needCheck) {
				dir(f.getAbsolutePath(), path + "." + f.getName(), needCheck,funcTable);
			}
			else {
				if (f.exists()) {
					String name = f.getName();
					if (name.indexOf(".class") > 0) {
						String className = path + "."
								+ name.substring(0, name.indexOf(".class"));
						// 过滤掉内部类
						if (className.indexOf("$") < 0) {
							Class clazz = Class.forName(className);
							if (ICustomMethod.class.isAssignableFrom(clazz) && !Modifier.isAbstract(clazz.getModifiers())) {
								ICustomMethod func = (ICustomMethod) clazz.newInstance();
								funcTable.put(getShortName(className), func); 
							}
						}
					}
				}
			}
		}
	}
	
	private static InputStream getInputStream (String configfile){
		InputStream is = null;
		
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		// 先直接按该路径查找，再依次尝试其他位置
		if(is == null) {
			try{
				is = classLoader.getResourceAsStream(configfile);
			}catch(Exception e){
				logger.error(e);
			}
		}
		if(is == null) {
			try{
				is = classLoader.getResourceAsStream("/" + configfile);
			}catch(Exception e){
				logger.error(e);
			}
		}
		if(is == null) {
			try{
				is = classLoader.getResourceAsStream("META-INF/" + configfile);
			}catch(Exception e){
				logger.error(e);
			}
		}
		if(is == null) {
			try{
				is = classLoader.getResourceAsStream("/META-INF/" + configfile);
			}catch(Exception e){
				logger.error("Could not find the custom function config file: '" + configfile + "'!");
			}
		}
		return is;
	}
	
    /**
     * com.a.Sum gives Sum; a name with no dot is returned whole.
     */
    private static final String getShortName(String name) {
        int begin = name.lastIndexOf(".");
       
        if (begin<0) {
        	return name;
        }
        else return name.substring(begin+1);
    }
}
