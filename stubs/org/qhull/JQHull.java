/*
 * STAND-IN: qhull's Java binding is not served by any registry, so this small replacement gives
 * the members that Depth Explorer calls. It computes the 2-D convex hull with JTS and maps each
 * hull point back to the row it came from. It is not qhull and reads no qhull options.
 */
package org.qhull;

import java.util.ArrayList;

import org.locationtech.jts.algorithm.ConvexHull;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * The 2-D convex hull of the rows given to setData: each facet is one hull edge, each vertex the
 * row it came from.
 */
public class JQHull
{
	double[] data;
	int dim;
	int count;
	ArrayList<JQHFacet> facets = new ArrayList<JQHFacet>();

	/**
	 * Kept only for the caller's sake; the hull is the same whatever the options.
	 */
	public void setArgs(String args)
	{
	}

	/**
	 * Rows flattened row-major, dim values each (x and y are the first two).
	 */
	public void setData(double[] data, int dim, int count)
	{
		this.data = data;
		this.dim = dim;
		this.count = count;
	}

	/**
	 * Fewer than two distinct points give no facets; points all on one line give the one edge
	 * between the two ends.
	 */
	public void computeHull()
	{
		facets.clear();
		Coordinate[] points = new Coordinate[count];
		for(int i = 0; i < count; i++)
			points[i] = new Coordinate(data[i * dim], data[i * dim + 1]);

		Geometry hull = new ConvexHull(points, new GeometryFactory()).getConvexHull();
		Coordinate[] ring = hull.getCoordinates();
		// A polygon's ring ends on its first point again, so n + 1 coordinates give n edges.
		for(int i = 0; i + 1 < ring.length; i++)
		{
			facets.add(new JQHFacet(new JQHVertex(rowOf(ring[i], points)), new JQHVertex(rowOf(ring[i + 1], points))));
		}
	}

	int rowOf(Coordinate c, Coordinate[] points)
	{
		for(int i = 0; i < points.length; i++)
			if(points[i].equals2D(c))
				return i;
		return -1;
	}

	public int facetCount()
	{
		return facets.size();
	}

	public JQHFacet getFacet(int i)
	{
		return facets.get(i);
	}
}
