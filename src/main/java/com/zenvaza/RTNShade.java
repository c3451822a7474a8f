package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import java.awt.Color;
import java.util.Arrays;
import java.util.Properties;

/**
 * Puts a filled circle under each point, from white for the shallowest to color for the deepest.
 */
public class RTNShade extends RenderTreeNode
{
	String depthMeasureId = null;
	String parameter = null;
	Color color = null;

	protected void process() throws Exception
	{
		final double[] depths = ps.getDepthList(depthMeasureId, parameter);
		if(depths.length == 0)
			return;

		double min = depths[0];
		double max = depths[0];
		for(double d : depths)
		{
			min = Math.min(min, d);
			max = Math.max(max, d);
		}

		// The shallowest circles go down first, so where circles overlap the deeper colour stays
		// on top and the dense middle reads as one patch of colour.
		Integer[] order = new Integer[depths.length];
		for(int i = 0; i < order.length; i++)
			order[i] = i;
		Arrays.sort(order, (a, b) -> Double.compare(depths[a], depths[b]));

		// The circles go into a new set that then takes the children's points and shapes, so the
		// shading lies under any lines or circles drawn below this element, not over them. The
		// points themselves are always drawn after every shape.
		PointSet shaded = new PointSet();
		for(int i : order)
		{
			// When every depth is equal, no point is shallower than another: all count as the
			// deepest and get the full colour.
			double t = (max > min) ? (depths[i] - min) / (max - min) : 1.0;
			// Radius 8 as in highlight: 8 * pointDim across, a little wider than a point.
			shaded.drawFilledCircle(ps.getVector2d(i), 8.f, blend(t));
		}
		shaded.append(ps);
		ps = shaded;
	}

	/**
	 * Each component, alpha included, runs in a straight line from white (t = 0) to color (t = 1).
	 */
	Color blend(double t)
	{
		return new Color(
				(int) Math.round(255 + t * (color.getRed() - 255)),
				(int) Math.round(255 + t * (color.getGreen() - 255)),
				(int) Math.round(255 + t * (color.getBlue() - 255)),
				(int) Math.round(255 + t * (color.getAlpha() - 255)));
	}

	protected void setAttribute(String name, String value) throws Exception
	{
		if(name.equals("color"))
		{
			this.color = colorFromString(value);
		}
		if(name.equals("measure"))
		{
			depthMeasureId = value.trim();
			// The lookup is made only so an unknown measure fails here.
			Registrar.getInstance("depthmeasure", depthMeasureId);
		}
		if(name.equals("parameter"))
		{
			parameter = value.trim();
		}
	}

	public void setDefaults()
	{
		color = Color.BLACK;
		depthMeasureId = "l1";
		parameter = null;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "shade");
		p.setProperty("description", "Shades each point by its depth: a filled circle under every point, white for the shallowest"
				+ " points and the given color for the deepest, with the depths in between blended evenly. When all points are"
				+ " equally deep they all get the full color.");

		p.setProperty("attr_count", "3");

		p.setProperty("attr_0_name", "measure");
		p.setProperty("attr_0_type", "depth measure name");
		p.setProperty("attr_0_default", "<tt>l1</tt>");
		String attrDesc = "The short name of the depth measure to use when computing the shading of points.";
		p.setProperty("attr_0_desc", attrDesc);
		p.setProperty("attr_0_example", "measure='chp'");

		p.setProperty("attr_1_name", "color");
		p.setProperty("attr_1_type", "RGB color string");
		p.setProperty("attr_1_default", "<tt>0</tt> (black)");
		attrDesc = "The color of the deepest points. The format of the color string is a comma-delimited list of 1, 2, 3 or 4"
				+ " color components in the range (0,1). Depending upon the number of components provided, the color values will"
				+ " be interpreted as L, LA, RGB or RGBA. L is a grey value. A is the alpha component and R, G and B are red, green"
				+ " and blue respectively. Whitespace is optional.";
		p.setProperty("attr_1_desc", attrDesc);
		p.setProperty("attr_1_example", "color='1,0,0'");

		p.setProperty("attr_2_name", "parameter");
		p.setProperty("attr_2_type", "parameter string");
		p.setProperty("attr_2_default", "<i>specified by individual depth measures</i>");
		attrDesc = "A parameter string needed by some depth measures, yet ignored by others. Uses the same CSS inspired format as the"
				+ " parameter string for proximity graphs or the value string for transforms.";
		p.setProperty("attr_2_desc", attrDesc);
		p.setProperty("attr_2_example", "parameter='graph: gabriel;'");

		return p;
	}
}
