package com.zenvaza;

import edu.tufts.cs.geometry.ParameterString;

import java.util.HashMap;
import java.util.Properties;

import javax.vecmath.GMatrix;

/**
 * Scales, rotates and moves the points and shapes of its children.
 */
public class RTNTransform extends RenderTreeNode
{
	double xscale;
	double yscale;
	double rotate;
	double xtrans;
	double ytrans;

	/**
	 * The value string is read here rather than in process, so a malformed string or an unknown
	 * key fails while the scene loads. Other attribute names (such as DEAnimate's id) are ignored.
	 */
	protected void setAttribute(String name, String value) throws Exception
	{
		if(name.equals("value"))
		{
			HashMap<String, String> values = ParameterString.parse(value);
			for(String key : values.keySet())
			{
				if(!key.equals("xscale") && !key.equals("yscale") && !key.equals("rotate")
						&& !key.equals("xtrans") && !key.equals("ytrans"))
					throw new Exception("Unknown transform key: " + key);
			}
			// Keys the string leaves out keep the identity values from setDefaults.
			xscale = ParameterString.getDouble(values, "xscale", xscale);
			yscale = ParameterString.getDouble(values, "yscale", yscale);
			rotate = ParameterString.getDouble(values, "rotate", rotate);
			xtrans = ParameterString.getDouble(values, "xtrans", xtrans);
			ytrans = ParameterString.getDouble(values, "ytrans", ytrans);
		}
	}

	public void setDefaults()
	{
		xscale = 1;
		yscale = 1;
		rotate = 0;
		xtrans = 0;
		ytrans = 0;
	}

	/**
	 * Points are row vectors (x, y, 1) multiplied on the left, so the product scale * rotation *
	 * translation applies them in that order. Written out, a point becomes
	 * x' = xscale x cos - yscale y sin + xtrans and y' = xscale x sin + yscale y cos + ytrans.
	 */
	protected void process() throws Exception
	{
		double a = Math.toRadians(rotate);
		double cos = Math.cos(a);
		double sin = Math.sin(a);
		GMatrix m = new GMatrix(3, 3, new double[] {
				xscale * cos, xscale * sin, 0,
				-yscale * sin, yscale * cos, 0,
				xtrans, ytrans, 1 });
		ps.mul(m);
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "transform");
		p.setProperty("description", "Scales, rotates and then translates the points and shapes of the elements inside it.");

		p.setProperty("attr_count", "1");

		p.setProperty("attr_0_name", "value");
		p.setProperty("attr_0_type", "transform string");
		p.setProperty("attr_0_default", "<i>identity: nothing moves</i>");
		String attrDesc = "A list of <tt>key: number;</tt> pairs in the same CSS inspired format as the parameter string for"
				+ " proximity graphs. The keys are <tt>xscale</tt> and <tt>yscale</tt> (factors along each axis, default 1),"
				+ " <tt>rotate</tt> (degrees counter-clockwise about the origin, default 0) and <tt>xtrans</tt> and"
				+ " <tt>ytrans</tt> (the distance moved along each axis, default 0). Any subset may be given, in any order;"
				+ " keys match ignoring case. The scaling is applied first, then the rotation, then the translation."
				+ " An unknown key is an error.";
		p.setProperty("attr_0_desc", attrDesc);
		p.setProperty("attr_0_example", "value='yscale: 0.2; rotate: 45; xtrans: 1;'");

		return p;
	}
}
