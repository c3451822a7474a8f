/*
 * Draws a line from each of its children's gathered points to the row that the proximity depth
 * measure names as that point's parent. setDefaults first sets black lines and no parameter, and
 * then load passes each XML attribute to setAttribute. When rendered, process runs on the
 * children's combined point set: it looks up the measure, hands it the parameter string, computes
 * depths in two dimensions and then reads the parent rows.
 */
package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.datadepth.ProximityDepth;

import java.awt.Color;
import java.util.Properties;

/**
 * Draws the paths along which proximity depth reached each point from the convex hull.
 */
public class RTNProximityDepthTree extends RenderTreeNode
{
	String parameter = null;
	Color color = null;

	/**
	 * Hull vertices, and any point the search never reached, have no parent (-1) and get no line,
	 * so with a connected graph there is one line per point inside the hull.
	 */
	protected void process() throws Exception
	{
		// The cast is needed because getParentRows is called on the ProximityDepth type.
		ProximityDepth depth = (ProximityDepth) Registrar.getInstance("depthmeasure", "proximity");
		depth.setParameter(parameter);
		// The returned depth values are dropped, and only the parent rows read next are used.
		depth.getDepthValues(ps.getMatrix(), 2);
		int[] parents = depth.getParentRows();
		for(int i = 0; i < parents.length; i++)
		{
			// A negative entry gets no line. For example, parents {-1, 0, 0} draws two lines, from
			// rows 1 and 2 to row 0.
			if(parents[i] >= 0)
				ps.drawLine(ps.getVector2d(i), ps.getVector2d(parents[i]), 1.f, color);
		}
	}

	protected void setAttribute(String name, String value) throws Exception
	{
		if(name.equals("color"))
		{
			this.color = colorFromString(value);
		}
		// This is a plain if rather than an else-if, so each name is tested in turn, and an
		// attribute matching neither is ignored.
		if(name.equals("parameter"))
		{
			// When the attribute is absent, parameter stays null from setDefaults.
			parameter = value.trim();
		}
	}

	public void setDefaults()
	{
		color = Color.BLACK;
		parameter = null;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "proximitydepthtree");
		p.setProperty("description", "Draws the tree behind proximity depth: a line from each point to the point it was reached"
				+ " from on a shortest path of proximity-graph edges from the convex hull. Points on the hull are the roots"
				+ " and get no line.");

		// The count gives how many attr_N_ groups follow, here numbered 0 and 1.
		p.setProperty("attr_count", "2");

		p.setProperty("attr_0_name", "parameter");
		p.setProperty("attr_0_type", "parameter string");
		p.setProperty("attr_0_default", "<tt>graph: delaunay;</tt>");
		String attrDesc = "The parameter string of the proximity depth measure, in the same CSS inspired format as the"
				+ " parameter string for proximity graphs. <tt>graph</tt> names the proximity graph whose edges are followed"
				+ " (<tt>delaunay</tt>, <tt>gabriel</tt> or <tt>beta</tt>); the whole string is also handed to that graph,"
				+ " so it may carry the graph's own keys such as <tt>beta</tt>.";
		p.setProperty("attr_0_desc", attrDesc);
		p.setProperty("attr_0_example", "parameter='graph: beta; beta: 1.4;'");

		p.setProperty("attr_1_name", "color");
		p.setProperty("attr_1_type", "RGB color string");
		p.setProperty("attr_1_default", "<tt>0</tt> (black)");
		attrDesc = "The color of the lines. The format of the color string is a comma-delimited list of 1, 2, 3 or 4 color"
				+ " components in the range (0,1). Depending upon the number of components provided, the color values will be"
				+ " interpreted as L, LA, RGB or RGBA. L is a grey value. A is the alpha component and R, G and B are red, green"
				+ " and blue respectively. Whitespace is optional.";
		p.setProperty("attr_1_desc", attrDesc);
		p.setProperty("attr_1_example", "color='0,0,1'");

		return p;
	}
}
