/*
 * Draws each edge of a proximity graph built over its children's combined points. The attributes
 * choose the graph by its registered name, its parameter string and the line colour, after
 * setDefaults has set the Delaunay graph, no parameter and black. When rendered, process looks up
 * the graph, passes it the parameter, asks for the edges of the point matrix in two dimensions and
 * draws each edge as a line of width 1.
 */
package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.ProximityGraph;

import java.awt.Color;
import java.util.Properties;

/**
 * Draws every edge of a proximity graph of its children's points.
 */
public class RTNProximityGraph extends RenderTreeNode
{
	String graphId = null;
	String parameter = null;
	Color color = null;

	protected void process() throws Exception
	{
		// graphId is "delaunay" unless the graph attribute names another, and an unknown name has
		// already thrown during loading.
		ProximityGraph graph = (ProximityGraph) Registrar.getInstance("proximitygraph", graphId);
		graph.setParameter(parameter);
		// Each edge is a pair of row indices into ps, which getVector2d turns back into points.
		// For example, {0, 2} joins the first and third points.
		int[][] edges = graph.getEdges(ps.getMatrix(), 2);
		for(int[] edge : edges)
			ps.drawLine(ps.getVector2d(edge[0]), ps.getVector2d(edge[1]), 1.f, color);
	}

	protected void setAttribute(String name, String value) throws Exception
	{
		if(name.equals("color"))
		{
			this.color = colorFromString(value);
		}
		// Each name is tested in turn, and names matching none of the three are ignored.
		if(name.equals("graph"))
		{
			// Trimming lets a value such as " gabriel " still find its registered graph.
			graphId = value.trim();
			// The lookup is made only so an unknown graph fails here.
			Registrar.getInstance("proximitygraph", graphId);
		}
		if(name.equals("parameter"))
		{
			// When the attribute is absent, the parameter stays null from setDefaults.
			parameter = value.trim();
		}
	}

	public void setDefaults()
	{
		color = Color.BLACK;
		graphId = "delaunay";
		parameter = null;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "proximitygraph");
		p.setProperty("description", "Draws the edges of a proximity graph of the points, a graph that joins points lying near"
				+ " each other in the graph's own sense.");

		// Three attr_N_ groups follow, numbered 0 to 2.
		p.setProperty("attr_count", "3");

		p.setProperty("attr_0_name", "graph");
		p.setProperty("attr_0_type", "proximity graph name");
		p.setProperty("attr_0_default", "<tt>delaunay</tt>");
		String attrDesc = "The short name of the proximity graph to draw: <tt>delaunay</tt> (the Delaunay triangulation),"
				+ " <tt>gabriel</tt> (the Gabriel graph) or <tt>beta</tt> (the lune-based beta-skeleton).";
		p.setProperty("attr_0_desc", attrDesc);
		p.setProperty("attr_0_example", "graph='gabriel'");

		p.setProperty("attr_1_name", "parameter");
		p.setProperty("attr_1_type", "parameter string");
		// This attribute has no single default, because each graph reads its own keys.
		p.setProperty("attr_1_default", "<i>specified by individual proximity graphs</i>");
		attrDesc = "A parameter string needed by some proximity graphs, yet ignored by others. It is a list of"
				+ " <tt>key: value;</tt> pairs; spaces and the last semicolon are optional and keys match ignoring case."
				+ " The beta-skeleton reads <tt>beta</tt>, a number above zero (default 1). Depth measures and transforms"
				+ " use the same format.";
		p.setProperty("attr_1_desc", attrDesc);
		p.setProperty("attr_1_example", "parameter='beta: 1.4;'");

		p.setProperty("attr_2_name", "color");
		p.setProperty("attr_2_type", "RGB color string");
		p.setProperty("attr_2_default", "<tt>0</tt> (black)");
		attrDesc = "The color of the edges. The format of the color string is a comma-delimited list of 1, 2, 3 or 4 color"
				+ " components in the range (0,1). Depending upon the number of components provided, the color values will be"
				+ " interpreted as L, LA, RGB or RGBA. L is a grey value. A is the alpha component and R, G and B are red, green"
				+ " and blue respectively. Whitespace is optional.";
		p.setProperty("attr_2_desc", attrDesc);
		p.setProperty("attr_2_example", "color='0.5'");

		return p;
	}
}
