package edu.tufts.cs.geometry;

import java.util.Properties;

import javax.vecmath.GMatrix;

// PLACEHOLDER: to be written
public class PGGabriel extends ProximityGraph
{
	public int[][] getEdges(GMatrix data, int dim)
	{
		return new int[0][];
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "gabriel");
		p.setProperty("description", "TODO");
		return p;
	}
}
