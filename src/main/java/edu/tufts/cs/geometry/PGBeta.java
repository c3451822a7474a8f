package edu.tufts.cs.geometry;

import java.util.ArrayList;
import java.util.Properties;

import javax.vecmath.GMatrix;

/**
 * The lune-based beta-skeleton, parameter "beta: B;" (default 1). Edge pq stays when no other point
 * lies strictly inside its lune. For B >= 1 the lune is the intersection of the two disks of radius
 * B|pq|/2 centred at (1-B/2)p + (B/2)q and (B/2)p + (1-B/2)q; for 0 < B < 1 it is the intersection
 * of the two disks of radius |pq|/(2B) whose circles pass through p and q.
 */
public class PGBeta extends ProximityGraph
{
	public int[][] getEdges(GMatrix data, int dim)
	{
		return skeleton(data, dim, ParameterString.getDouble(parameters, "beta", 1));
	}

	/**
	 * Every pair is tested against every other point, O(n^3) with small constants, which keeps
	 * B < 1 (not a subgraph of Delaunay) on the same path. Copies of one point are one point: they
	 * get no edge between them and do not block each other's edges, so each copy has the edges of
	 * its place.
	 */
	static int[][] skeleton(GMatrix data, int dim, double beta)
	{
		int n = data.getNumRow();
		double[] x = new double[n];
		double[] y = new double[n];
		for(int i = 0; i < n; i++)
		{
			x[i] = data.getElement(i, 0);
			y[i] = data.getElement(i, 1);
		}
		// For B < 1: the two centres lie off the midpoint by k times pq turned a quarter.
		double k = beta < 1 ? 0.5 * Math.sqrt(1 / (beta * beta) - 1) : 0;

		ArrayList<int[]> edges = new ArrayList<int[]>();
		for(int p = 0; p < n; p++)
		{
			for(int q = p + 1; q < n; q++)
			{
				double dx = x[q] - x[p];
				double dy = y[q] - y[p];
				if(dx == 0 && dy == 0)
					continue;
				boolean empty = true;
				for(int r = 0; r < n && empty; r++)
				{
					if((x[r] == x[p] && y[r] == y[p]) || (x[r] == x[q] && y[r] == y[q]))
						continue;
					// v = r - p, u = r - q. The disk tests are written relative to p and q, which
					// expands |r - c|^2 < radius^2 into a form that is exact for B = 1 on small
					// integer coordinates.
					double vx = x[r] - x[p], vy = y[r] - y[p];
					double ux = x[r] - x[q], uy = y[r] - y[q];
					double vv = vx * vx + vy * vy;
					double vd = vx * dx + vy * dy;
					if(beta >= 1)
						empty = !(vv < beta * vd && ux * ux + uy * uy < -beta * (ux * dx + uy * dy));
					else
						empty = !(vv - vd + 2 * k * Math.abs(vy * dx - vx * dy) < 0);
				}
				if(empty)
					edges.add(new int[] {p, q});
			}
		}
		return edges.toArray(new int[0][]);
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "beta");
		p.setProperty("description", "The lune-based beta-skeleton, parameter <tt>beta: B;</tt> (above 0, default 1): two points"
				+ " are joined when no other point lies strictly inside their lune, which grows with B, so a larger B gives"
				+ " fewer edges. B = 1 is the Gabriel graph and B = 2 the relative neighbourhood graph.");
		return p;
	}
}
