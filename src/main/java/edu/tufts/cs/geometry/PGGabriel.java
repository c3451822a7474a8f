package edu.tufts.cs.geometry;

import java.util.Properties;

import javax.vecmath.GMatrix;

/**
 * The Gabriel graph: the beta-skeleton with B = 1, so any parameter is ignored.
 */
public class PGGabriel extends ProximityGraph
{
	public int[][] getEdges(GMatrix data, int dim)
	{
		return PGBeta.skeleton(data, dim, 1);
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "gabriel");
		p.setProperty("description", "The Gabriel graph: two points are joined when no other point lies strictly inside the"
				+ " circle that has them as a diameter (the beta-skeleton with beta 1).");
		return p;
	}
}
