/*
 * Overlays the first two principal components of the points as line segments. The first is green
 * and the second red. Each segment runs from +1.5 to -1.5 times the component's magnitude along
 * its direction. This node reads no attributes.
 */
package com.zenvaza;

import edu.tufts.cs.geometry.PCA;

import java.awt.Color;
import java.util.Properties;

import javax.vecmath.Vector2d;

public class RTNPCAMark extends RenderTreeNode
{
	String depthMeasureId = null;
	String parameter = null;
	Color color = null;

	protected void process() throws Exception
	{
		PCA.PrincipalComponent[] pc = PCA.getPrincipalComponents(ps.getMatrix());
		Color primaryColor = Color.green;
		Color secondaryColor = Color.red;
		// With fewer than two components, nothing is drawn.
		if(pc.length < 2)
			return;
		
		// The segment is centred on the origin, not on the data's mean. For example, vec (1,0)
		// with mag 2 gives a line from (3,0) to (-3,0).
		Vector2d start = new Vector2d( pc[0].vec[0] * 1.5 * pc[0].mag, pc[0].vec[1] * 1.5 * pc[0].mag);
		Vector2d end = new Vector2d( pc[0].vec[0] * -1.5 * pc[0].mag, pc[0].vec[1] * -1.5 * pc[0].mag);
		ps.drawLine(start, end, 1.5f, primaryColor);
		
		start = new Vector2d( pc[1].vec[0] * 1.5 * pc[1].mag, pc[1].vec[1] * 1.5 * pc[1].mag);
		end = new Vector2d( pc[1].vec[0] * -1.5 * pc[1].mag, pc[1].vec[1] * -1.5 * pc[1].mag);
		
		ps.drawLine(start, end, 1.5f, secondaryColor);
		
	}

	
	protected void setAttribute(String name, String value) throws Exception
	{		
	}

	
	public void setDefaults()
	{
	}
	
	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "pcamark");
		p.setProperty("description", "Draws the principal components.");

		p.setProperty("attr_count", "0");

		
		return p;
	}
	
}
