package edu.tufts.cs.geometry.datadepth;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.ProximityGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.vecmath.GMatrix;

import org.qhull.JQHFacet;
import org.qhull.JQHull;

/**
 * Proximity depth: 1 + the fewest edges of a proximity graph between a point and a vertex of the
 * convex hull, so the hull vertices get 1. Parameter "graph: NAME;" picks the graph (default
 * delaunay); the whole parameter string is handed to it as well ("graph: beta; beta: 1.4;").
 * A point the graph does not join to any hull vertex (a beta-skeleton may fall apart) gets
 * depth 0, below every reachable point, and parent -1.
 */
public class ProximityDepth extends DepthMeasure
{
	private String parameter;
	private int[] parents = new int[0];

	public void setParameter(String parameter)
	{
		super.setParameter(parameter);
		this.parameter = parameter;
	}

	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		String name = parameters.containsKey("graph") ? parameters.get("graph") : "delaunay";
		ProximityGraph graph = (ProximityGraph) Registrar.getInstance("proximitygraph", name);
		graph.setParameter(parameter);
		int n = data.getNumRow();

		ArrayList<ArrayList<Integer>> neighbours = new ArrayList<ArrayList<Integer>>();
		for(int i = 0; i < n; i++)
			neighbours.add(new ArrayList<Integer>());
		for(int[] edge : graph.getEdges(data, dim))
		{
			neighbours.get(edge[0]).add(edge[1]);
			neighbours.get(edge[1]).add(edge[0]);
		}

		double[] depths = new double[n];
		int[] from = new int[n];
		Arrays.fill(from, -1);
		// The search starts from all hull vertices at once, in row order.
		ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
		boolean[] onHull = hullVertices(data);
		for(int i = 0; i < n; i++)
		{
			if(onHull[i])
			{
				depths[i] = 1;
				queue.add(i);
			}
		}
		while(!queue.isEmpty())
		{
			int row = queue.poll();
			for(int next : neighbours.get(row))
			{
				if(depths[next] == 0)
				{
					depths[next] = depths[row] + 1;
					from[next] = row;
					queue.add(next);
				}
			}
		}
		parents = from;
		return depths;
	}

	/**
	 * After the latest getDepthValues, entry i is the row from which the search reached row i: -1
	 * for the hull vertices where it starts, and -1 too for rows it never reached (depth 0).
	 */
	public int[] getParentRows()
	{
		return parents;
	}

	/**
	 * The rows at a corner of the convex hull, copies of a corner included. When the hull has no
	 * edge every row is the same point, and that point is the hull.
	 */
	private boolean[] hullVertices(GMatrix data)
	{
		int n = data.getNumRow();
		double[] xy = new double[n * 2];
		for(int i = 0; i < n; i++)
		{
			xy[i * 2] = data.getElement(i, 0);
			xy[i * 2 + 1] = data.getElement(i, 1);
		}
		JQHull hull = new JQHull();
		hull.setArgs("qhull");
		hull.setData(xy, 2, n);
		hull.computeHull();

		boolean[] onHull = new boolean[n];
		if(hull.facetCount() == 0)
			Arrays.fill(onHull, true);
		for(int f = 0; f < hull.facetCount(); f++)
		{
			JQHFacet facet = hull.getFacet(f);
			for(int end = 0; end < 2; end++)
			{
				int corner = facet.getVertex(end).originalIndex();
				for(int i = 0; i < n; i++)
					if(xy[i * 2] == xy[corner * 2] && xy[i * 2 + 1] == xy[corner * 2 + 1])
						onHull[i] = true;
			}
		}
		return onHull;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "proximity");
		p.setProperty("description", "Proximity depth: 1 + the fewest edges of a proximity graph from the point to a corner of"
				+ " the convex hull (parameter <tt>graph: NAME;</tt>, default delaunay, e.g. <tt>graph: beta; beta: 1.4;</tt>)."
				+ " Points the graph does not connect to the hull get 0.");
		return p;
	}
}
