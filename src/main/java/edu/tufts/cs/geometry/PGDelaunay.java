package edu.tufts.cs.geometry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.vecmath.GMatrix;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.triangulate.DelaunayTriangulationBuilder;

/**
 * The edges of the Delaunay triangulation, from JTS. Points all on one line give the path along
 * the line.
 */
public class PGDelaunay extends ProximityGraph
{
	/**
	 * JTS triangulates each place once, so copies of one point are one vertex: every copy gets
	 * that vertex's edges and no edge joins two copies, as in the beta-skeletons.
	 */
	public int[][] getEdges(GMatrix data, int dim)
	{
		int n = data.getNumRow();
		Coordinate[] sites = new Coordinate[n];
		// The rows at each place; adding 0.0 turns -0.0 into 0.0, which JTS treats as equal but
		// Coordinate.hashCode does not.
		HashMap<Coordinate, ArrayList<Integer>> rows = new HashMap<Coordinate, ArrayList<Integer>>();
		for(int i = 0; i < n; i++)
		{
			sites[i] = new Coordinate(data.getElement(i, 0) + 0.0, data.getElement(i, 1) + 0.0);
			rows.computeIfAbsent(sites[i], c -> new ArrayList<Integer>()).add(i);
		}

		if(rows.size() < 2)
			return new int[0][];
		GeometryFactory factory = new GeometryFactory();
		DelaunayTriangulationBuilder builder = new DelaunayTriangulationBuilder();
		builder.setSites(factory.createMultiPointFromCoords(sites));
		Geometry lines = builder.getEdges(factory);
		ArrayList<int[]> edges = new ArrayList<int[]>();
		for(int e = 0; e < lines.getNumGeometries(); e++)
		{
			Coordinate[] ends = lines.getGeometryN(e).getCoordinates();
			for(int a : rows.get(new Coordinate(ends[0].x + 0.0, ends[0].y + 0.0)))
				for(int b : rows.get(new Coordinate(ends[1].x + 0.0, ends[1].y + 0.0)))
					edges.add(new int[] {Math.min(a, b), Math.max(a, b)});
		}
		return edges.toArray(new int[0][]);
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "delaunay");
		p.setProperty("description", "The edges of the Delaunay triangulation: two points are joined when some circle through"
				+ " both has no other point inside it.");
		return p;
	}
}
