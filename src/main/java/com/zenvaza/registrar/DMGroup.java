/*
 * Registers depth measure classes under the group id "depthmeasure", accepting every class that
 * passes the base checks, and answers a null class name with a placeholder help page.
 */
package com.zenvaza.registrar;

import edu.tufts.cs.geometry.datadepth.DepthMeasure;

import java.util.Properties;

public class DMGroup extends RegisteredObjectGroup<DepthMeasure> {

	@Override
	protected <T extends DepthMeasure> boolean validateClass(Class<T> c, Properties p) {
		return true;
	}

	@Override
	public String getGroupId(){
		return "depthmeasure";
	}
	
	@Override
	public String getHTMLHelpPageForClass(String className){
		if (className == null) {
			return "<html><body><h2>Depth Measures</h2><p>No docs yet here.</p></body></html>";
		}
		return super.getHTMLHelpPageForClass(className);
	}
}
