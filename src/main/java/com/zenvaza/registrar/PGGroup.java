/*
 * Registers proximity graph classes under the group id "proximitygraph"; its custom validation
 * accepts every class, and a null class name gets a placeholder help page instead of the base
 * lookup.
 */
package com.zenvaza.registrar;

import edu.tufts.cs.geometry.ProximityGraph;

import java.util.Properties;

public class PGGroup extends RegisteredObjectGroup<ProximityGraph> {

	@Override
	public String getGroupId() {
		return "proximitygraph";
	}

	@Override
	protected <T extends ProximityGraph> boolean validateClass(Class<T> c,
			Properties p) {
		return true;
	}
	
	@Override
	public String getHTMLHelpPageForClass(String className){
		if (className == null) {
			return "<html><body><h2>ProximityGraph</h2><p>No docs yet here.</p></body></html>";
		}
		return super.getHTMLHelpPageForClass(className);
	}

}
