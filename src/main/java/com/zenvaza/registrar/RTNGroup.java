/*
 * Registers render tree node classes under "rendertreenode" and builds their HTML help from the
 * Properties each class supplied at registration. Custom validation accepts every class that
 * passed the base checks. Help pages list the class's name and description, then a table of
 * numbered attributes read from prefixed keys.
 */
package com.zenvaza.registrar;

import com.zenvaza.RenderTreeNode;

import java.util.Properties;

public class RTNGroup extends RegisteredObjectGroup<RenderTreeNode> {

	@Override
	protected <T extends RenderTreeNode> boolean validateClass(Class<T> c,
			Properties p) {
		return true;
	}

	@Override
	public String getGroupId() {
		return "rendertreenode";
	}

	@Override
	public String getHTMLHelpPageForClass(String className) {
		// A null or unregistered name finds no Properties here and falls back to the generic page;
		// registration rejects null and empty names, so no stored entry has a null key.
		Properties p = properties.get(className);
		if (p == null) {
			return "<html><body><h2>Render Tree Nodes</h2><p>Render Tree Nodes are XML entities </p></body></html>";
		}
		String retval = "<html><body>";
		retval += "<h1>" + p.getProperty("name","<i>unknown name</i>") + "</h1>";
		retval += "<p>" + p.getProperty("description","<i>no description</i>") + "</p>";
		
		//attributes table
		retval += "<table border='0'><tr><td colspan='2'><font size='5'><b>Attributes</b></font></td></tr>\n";
		// A missing attr_count gives zero attribute rows; a non-numeric value makes parseInt throw
		// NumberFormatException.
		int attrCount = Integer.parseInt(p.getProperty("attr_count", "0"));
		for(int i=0; i < attrCount; i++){
			retval += "<tr><td colspan='2'>&nbsp;</td></tr>\n";
			// For i = 1 the prefix is "attr_1_", so this pass reads keys such as attr_1_name and
			// attr_1_type, and each missing key shows an italic placeholder.
			String attrPrefix = "attr_" + String.valueOf(i) + "_";
			
			String attrName = p.getProperty(attrPrefix + "name", "<i>name not provided</i>");
			retval += "<tr bgcolor='#aaaaaa'><td colspan='2' align='center'><b>" + attrName + "</b></td></tr>\n";
			
			String attrType = p.getProperty(attrPrefix + "type", "<i>type not provided</i>");
			retval += "<tr><td bgcolor='#dddddd'>Type</td><td>"  + attrType  + "</td></tr>\n";
			
			String attrDefault = p.getProperty(attrPrefix + "default", "<i>default value not provided</i>");
			retval += "<tr><td bgcolor='#dddddd'>Default&nbsp;Value</td><td>" + attrDefault + "</td></tr>\n";
			
			String attrDesc = p.getProperty(attrPrefix + "desc", "<i>description not provided</i>");
			retval += "<tr><td bgcolor='#dddddd'>Description</td><td>" + attrDesc + "</td></tr>\n";
			
			String attrEx = p.getProperty(attrPrefix + "example", "<i>example not provided</i>");
			retval += "<tr><td bgcolor='#dddddd'>Example</td><td><tt>" + attrEx + "</tt></td></tr>\n";
		}
		retval += "</table>\n";
		
		retval += "</body></html>";
		return retval;
	}

}
