/*
 * Keeps a per-group registry of ComputationUnit subclasses, keyed by the name each class reports
 * through a static getProperties method. registerClass checks a class and stores it and its
 * Properties under the same name in two maps, which the lookup, instantiation and help methods
 * then read. Failed lookups print to standard error and return null rather than throwing.
 */
package com.zenvaza.registrar;

import edu.tufts.cs.geometry.ComputationUnit;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

public abstract class RegisteredObjectGroup<T extends ComputationUnit>{
    
	/**
	 * Both maps are written together in registerClass, so they always share one key set.
	 */
	protected HashMap<String, Class<? extends ComputationUnit>> objects = new HashMap<String, Class<? extends ComputationUnit>>();
	protected HashMap<String, Properties> properties = new HashMap<String, Properties>();
	
	//short unique name
	public abstract String getGroupId();
	
	public final <TT extends T> boolean registerClass(Class<TT> c) {
		if (c == null) {
			System.err.println("Failed to register: null class");
			return false;
		}
		
		Properties p = null;
		try {
			// getProperties is invoked with a null receiver, so it must be a public static
			// no-argument method; a missing method, an instance method or a thrown exception all
			// end in a printed failure and false.
			Method m = c.getMethod("getProperties");
			p = (Properties) m.invoke(null);
		} catch (Exception e) {
			System.err.println("Failed to register: " + c.getName());
			System.err.println(" - Failed to successfully call 'getProperties()'");
			return false;
		}

		String name = p.getProperty("name");
		if (name == null || name.length() == 0) {
			System.err.println("Failed to register: " + c.getName());
			System.err.println(" - Name property is null or empty");
			return false;
		}
		String desc = p.getProperty("description");
		if (desc == null || desc.length() == 0){
			System.err.println("Failed to register: " + c.getName());
			System.err.println(" - Description property is null or empty");
			return false;
		}
		
		// Checks run in the order name, description, uniqueness, then the subclass hook, so
		// validateClass only sees classes with a unique, non-empty name and description.
		if (objects.containsKey(name)){
			System.err.println("Failed to register: " + c.getName());
			System.err.println(" - Name is non unique for this class of objects");
			return false;
		}
		
		if (!validateClass(c, p)){
			System.err.println("Failed to register: " + c.getName());
			System.err.println(" - Failed custom validation step");
			return false;
		}
		
		objects.put(name, c);
		properties.put(name, p);
		
		return true;
	}
	
	protected abstract <TT extends T> boolean validateClass(Class<TT> c, Properties p);
	
	public String[] getClassNames(){
		// Names come out in HashMap iteration order, which is not registration order.
		String[] names = new String[objects.size()];
		int i=0;
		for (String name : objects.keySet()){
			names[i++] = name;
		}
		return names;
	}
	
	public final Class<? extends ComputationUnit> getClass(String name){
		Class<? extends ComputationUnit> c = objects.get(name);
		if (c == null) {
			System.err.println("Failed to find class: " + name);
			return null;
		}
		return c;
	}
	
	public final Properties getClassProperties(String name) {
		Properties p = properties.get(name);
		if (p == null) {
			System.err.println("Failed to find class: " + name);
			return null;
		}
		return p;
	}
	
	public final ComputationUnit getInstanceOfClass(String name) {
		Class<? extends ComputationUnit> c = getClass(name);
		if (c == null) { return null; }
		try {
			// Needs an accessible no-argument constructor; any reflective failure is printed and
			// turned into null.
			return c.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public String getHTMLHelpPageForClass(String className){
		Properties p = properties.get(className);
		if (p == null) {
			System.err.println("Failed to find class: " + className);
			return null;
		}
		String retval = "<html><body>";
		retval += "<h2>" + className + "</h2>";
		retval += "<p>" +p.getProperty("description", "NO HELP YET") + "</p>";
		retval += "</body></html>";
		return retval;
	}
	
}
