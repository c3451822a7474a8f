package edu.tufts.cs.geometry.datadepth;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import javax.vecmath.GMatrix;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Coordinate;

/**
 * Tukey (halfspace) depth in the plane: the fewest data points, the point itself and its copies
 * counted, in any closed half-plane whose boundary passes through the point.
 */
public class HalfspaceDepth extends DepthMeasure
{
	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		int n = data.getNumRow();
		Coordinate[] points = new Coordinate[n];
		for(int i = 0; i < n; i++)
			points[i] = new Coordinate(data.getElement(i, 0), data.getElement(i, 1));

		double[] depths = new double[n];
		for(int i = 0; i < n; i++)
			depths[i] = n - mostInOpenHalfPlane(points, points[i]);
		return depths;
	}

	/**
	 * The most points strictly on one side of a line through p. A closed half-plane's complement
	 * is an open one, so the depth is n less this. Sorting the other points by angle around p and
	 * sweeping an arc of half a turn makes it O(n log n); the orientation tests are JTS's robust
	 * ones, so points on a line through p are neither lost nor counted twice.
	 */
	private int mostInOpenHalfPlane(Coordinate[] points, Coordinate p)
	{
		Coordinate[] around = new Coordinate[points.length];
		int m = 0;
		for(Coordinate q : points)
			if(!q.equals2D(p))
				around[m++] = q;
		Arrays.sort(around, 0, m, new Comparator<Coordinate>() {
			public int compare(Coordinate a, Coordinate b)
			{
				if(upper(a, p) != upper(b, p))
					return upper(a, p) ? -1 : 1;
				return -Orientation.index(p, a, b);
			}
		});

		// An open half-plane can be turned until a point is about to leave it, so the best one
		// holds, for some i, exactly the points at angles in [angle i, angle i + half a turn).
		// Counting forward from i misses points in i's direction sorted before it, but the first
		// of them gets the full count. The end j only moves forward as i does, and never falls
		// behind it, since point i is within its own half turn.
		int best = 0;
		int j = 0;
		for(int i = 0; i < m; i++)
		{
			while(j < i + m && withinHalfTurn(p, around[i], around[j % m]))
				j++;
			best = Math.max(best, j - i);
		}
		return best;
	}

	/**
	 * The half turn [0, pi) of directions from p, with the positive x direction in it.
	 */
	private static boolean upper(Coordinate q, Coordinate p)
	{
		return q.y > p.y || (q.y == p.y && q.x > p.x);
	}

	/**
	 * Whether q lies within [0, pi) counter-clockwise of the direction from p to a.
	 */
	private static boolean withinHalfTurn(Coordinate p, Coordinate a, Coordinate q)
	{
		int turn = Orientation.index(p, a, q);
		if(turn != Orientation.COLLINEAR)
			return turn == Orientation.COUNTERCLOCKWISE;
		return (a.x - p.x) * (q.x - p.x) + (a.y - p.y) * (q.y - p.y) > 0;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "halfspace");
		p.setProperty("description", "Tukey (halfspace) depth: the smallest number of points, the point itself included, in"
				+ " any closed half-plane whose edge passes through the point. Points on the convex hull have depth 1.");
		return p;
	}
}
