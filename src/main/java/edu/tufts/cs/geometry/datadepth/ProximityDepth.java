package edu.tufts.cs.geometry.datadepth;

import java.util.Properties;

import javax.vecmath.GMatrix;

// PLACEHOLDER: to be written
public class ProximityDepth extends DepthMeasure
{
	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		return new double[data.getNumRow()];
	}

	public int[] getParentRows()
	{
		return new int[0];
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "proximity");
		p.setProperty("description", "TODO");
		return p;
	}
}
