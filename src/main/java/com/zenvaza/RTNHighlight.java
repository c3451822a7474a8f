/*
 * Marks the deepest share of points with filled circles. process ranks the points by depth,
 * deepest first, and takes the first floor(n*fraction) of them. It adds a circle at each one to
 * the point set's overlays, so they are drawn under the points. setAttribute clamps fraction to
 * [0,1] and checks the measure id through the registry. Without setDefaults, the field
 * initialisers leave fraction at 0, so nothing is marked.
 */
package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.datadepth.DepthMeasure;

import java.awt.Color;
import java.util.Properties;

import javax.vecmath.Vector2d;

public class RTNHighlight extends RenderTreeNode
{
	String depthMeasureId = null;
	String parameter = null;
	double fraction = 0;
	Color color = null;

	protected void process() throws Exception
	{
		DepthMeasure.DepthSet depths = null;
		try
		{
			depths = ps.getDepthSet(depthMeasureId, parameter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		if(depths == null)
		{
			throw new Exception("depths could not be computed");
		}

		depths.sortDecending();
		// The count is truncated, not rounded. For example, 10 points at 0.55 gives 5.5, which
		// becomes 5 circles.
		int count = (int)(depths.getCount() * fraction);
		for(int i = 0; i < count; i++)
		{
			Vector2d center = ps.getVector2d(depths.getindex(i));
			// A radius of 8 is scaled by pointDim when drawn, giving a diameter of 8 times
			// pointDim.
			ps.drawFilledCircle(center, 8.f, color);
		}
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
			// The result is discarded. The lookup is made so that any exception it raises appears
			// while attributes are read.
			Registrar.getInstance("depthmeasure", depthMeasureId);
		}
		if(name.equals("fraction"))
		{
			fraction = Double.parseDouble(value);
			// Clamps the fraction into [0,1]. For example, 1.5 becomes 1 and -0.2 becomes 0.
			if(fraction > 1)
				fraction = 1;
			if(fraction < 0)
				fraction = 0;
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
		fraction = 0.5;
	}
	
	public static Properties getProperties()
	{
		// Lists the four supported attributes in the indexed key format shared with the other
		// nodes.
		Properties p = new Properties();
		p.setProperty("name", "highlight");
		p.setProperty("description", "Highlights fractions of points according to depth. Similar to shade, but sort of higher contrast.");

		p.setProperty("attr_count", "4");

		p.setProperty("attr_0_name", "measure");
		p.setProperty("attr_0_type", "depth measure name");
		p.setProperty("attr_0_default", "<tt>l1</tt>");
		String attrDesc = "The short name of the depth measure to use when computing the shading of points.";
		p.setProperty("attr_0_desc", attrDesc);
		p.setProperty("attr_0_example", "measure='l1'");

		p.setProperty("attr_1_name", "fraction");
		p.setProperty("attr_1_type", "fraction greater than zero but less than one");
		p.setProperty("attr_1_default", "<tt>0.5</tt>");
		attrDesc = "The deepest specified fraction of points will be highlighted. For example, if fraction is .5, then the deepest 50% of points will be highlighted.";
		p.setProperty("attr_1_desc", attrDesc);
		p.setProperty("attr_1_example", "fraction='0.2'");

		p.setProperty("attr_2_name", "color");
		p.setProperty("attr_2_type", "RGB color string");
		p.setProperty("attr_2_default", "<tt>0</tt> (black)");
		attrDesc = "The format of the color string is a comma-delimited list of 1, 2, 3 or 4 color components in the range (0,1)."
				+ " Depending upon the number of components provided, the color values will be interpreted as L, LA, RGB or RGBA."
				+ " L is a grey value. A is the alpha component and R, G and B are red, green and blue respectively."
				+ " Whitespace is optional.";
		p.setProperty("attr_2_desc", attrDesc);
		p.setProperty("attr_2_example", "color='.7,1,0.5'");

		p.setProperty("attr_3_name", "parameter");
		p.setProperty("attr_3_type", "parameter string");
		p.setProperty("attr_3_default", "<i>specified by individual depth measures</i>");
		attrDesc = "A parameter string needed by some depth measures, yet ignored by others. Uses the same CSS inspired format as the"
				+ " parameter string for proximity graphs or the value string for transforms.";
		p.setProperty("attr_3_desc", attrDesc);
		p.setProperty("attr_3_example", "parameter='beta: 1.4;'");

		return p;
	}
	
}
