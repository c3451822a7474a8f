package edu.tufts.cs.geometry.datadepth;

import java.util.Properties;

import javax.vecmath.GMatrix;

// PLACEHOLDER: to be written
public class PCAL1Depth extends DepthMeasure
{
	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		return new double[data.getNumRow()];
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "pcal1");
		p.setProperty("description", "TODO");
		return p;
	}
}
