package edu.tufts.cs.geometry.datadepth;

import java.util.ArrayList;
import java.util.Properties;

import javax.vecmath.GMatrix;

import org.locationtech.jts.algorithm.PointLocation;
import org.locationtech.jts.geom.Coordinate;
import org.qhull.JQHFacet;
import org.qhull.JQHull;

/**
 * Convex hull peeling (onion) depth: the points on the convex hull of all points get 1, they are
 * removed, the points on the hull of the rest get 2, and so on. A point on a hull edge between two
 * corners counts as on the hull, and so do copies of a hull point; points all on one line form a
 * single layer.
 */
public class ConvexHullPeelingDepth extends DepthMeasure
{
	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		int n = data.getNumRow();
		double[] depths = new double[n];
		ArrayList<Integer> rest = new ArrayList<Integer>();
		for(int i = 0; i < n; i++)
			rest.add(i);

		for(int layer = 1; !rest.isEmpty(); layer++)
		{
			int count = rest.size();
			double[] xy = new double[count * 2];
			Coordinate[] points = new Coordinate[count];
			for(int k = 0; k < count; k++)
			{
				xy[k * 2] = data.getElement(rest.get(k), 0);
				xy[k * 2 + 1] = data.getElement(rest.get(k), 1);
				points[k] = new Coordinate(xy[k * 2], xy[k * 2 + 1]);
			}
			JQHull hull = new JQHull();
			hull.setArgs("qhull");
			hull.setData(xy, 2, count);
			hull.computeHull();

			// The hull gives its corners only, so each remaining point is tested against the edges.
			// No facets means the points left are all one point, which is its own hull. Each pass
			// removes at least the corners, so the loop ends.
			ArrayList<Integer> inner = new ArrayList<Integer>();
			for(int k = 0; k < count; k++)
			{
				boolean onHull = hull.facetCount() == 0;
				for(int f = 0; f < hull.facetCount() && !onHull; f++)
				{
					JQHFacet facet = hull.getFacet(f);
					onHull = PointLocation.isOnSegment(points[k], points[facet.getVertex(0).originalIndex()],
							points[facet.getVertex(1).originalIndex()]);
				}
				if(onHull)
					depths[rest.get(k)] = layer;
				else
					inner.add(rest.get(k));
			}
			rest = inner;
		}
		return depths;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "chp");
		p.setProperty("description", "Convex hull peeling depth: points on the convex hull (its edges included) get 1; they are"
				+ " peeled away, the points on the hull of the rest get 2, and so on inwards.");
		return p;
	}
}
