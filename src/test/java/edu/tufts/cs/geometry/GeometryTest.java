package edu.tufts.cs.geometry;

import static org.junit.Assert.*;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.datadepth.DepthMeasure;
import edu.tufts.cs.geometry.datadepth.ProximityDepth;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import javax.vecmath.GMatrix;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each measure and graph through the registry, on point sets small enough to work out by hand.
 */
public class GeometryTest
{
	static final double EPS = 1e-9;
	// L1 depth of a corner of a square with its centre: 1 - ((2 + sqrt 2) - 1) / 5.
	static final double L1_CORNER = (4 - Math.sqrt(2)) / 5;

	@BeforeClass
	public static void init()
	{
		Registrar.init();
	}

	/** Rows (x, y, 1) as the program keeps them. */
	static GMatrix points(double... xy)
	{
		GMatrix m = new GMatrix(xy.length / 2, 3);
		for(int i = 0; i < xy.length / 2; i++)
			m.setRow(i, new double[] {xy[2 * i], xy[2 * i + 1], 1});
		return m;
	}

	static DepthMeasure measure(String name, String parameter) throws Exception
	{
		DepthMeasure dm = (DepthMeasure) Registrar.getInstance("depthmeasure", name);
		dm.setParameter(parameter);
		return dm;
	}

	static double[] depths(String name, String parameter, GMatrix m) throws Exception
	{
		return measure(name, parameter).getDepthValues(m, 2);
	}

	static Set<String> edges(String name, String parameter, GMatrix m) throws Exception
	{
		ProximityGraph g = (ProximityGraph) Registrar.getInstance("proximitygraph", name);
		g.setParameter(parameter);
		Set<String> s = new TreeSet<String>();
		for(int[] e : g.getEdges(m, 2))
			assertTrue("edge listed twice", s.add(Math.min(e[0], e[1]) + "-" + Math.max(e[0], e[1])));
		return s;
	}

	static Set<String> set(String... edges)
	{
		return new TreeSet<String>(Arrays.asList(edges));
	}

	@Test
	public void halfspaceCountsTheFullestClosedHalfPlane() throws Exception
	{
		assertArrayEquals(new double[] {1, 1, 1, 1, 3}, depths("halfspace", null, points(-1, -1, 1, -1, 1, 1, -1, 1, 0, 0)), EPS);
		// A copy of the centre lies on every line through it.
		assertArrayEquals(new double[] {1, 1, 1, 1, 4, 4}, depths("halfspace", null, points(-1, -1, 1, -1, 1, 1, -1, 1, 0, 0, 0, 0)), EPS);
	}

	@Test
	public void chpPeelsHullsWithTheirEdgePoints() throws Exception
	{
		// Outer square with a point mid-edge, inner square, centre.
		GMatrix m = points(0, 0, 4, 0, 4, 4, 0, 4, 2, 0, 1, 1, 3, 1, 3, 3, 1, 3, 2, 2);
		assertArrayEquals(new double[] {1, 1, 1, 1, 1, 2, 2, 2, 2, 3}, depths("chp", null, m), EPS);
	}

	@Test
	public void l1OfSquareAndOfCopies() throws Exception
	{
		double c = L1_CORNER;
		assertArrayEquals(new double[] {c, c, c, c, 1}, depths("l1", null, points(-1, -1, 1, -1, 1, 1, -1, 1, 0, 0)), EPS);
		// Two copies of (0, 0), then (1, 0) and (2, 0): |e| is 2/4, 1/4 and 3/4, f is 2/4, 1/4, 1/4.
		assertArrayEquals(new double[] {1, 1, 1, 0.5}, depths("l1", null, points(0, 0, 0, 0, 1, 0, 2, 0)), EPS);
	}

	@Test
	public void pcal1TurnsAnyRectangleIntoTheSquare() throws Exception
	{
		// Corners (+-4, +-1) and centre, turned 30 degrees and moved: in the component frame the
		// corners are (+-a, +-a), so the depths are the square's.
		double[] xy = {4, 1, -4, 1, -4, -1, 4, -1, 0, 0};
		double cos = Math.cos(Math.PI / 6), sin = Math.sin(Math.PI / 6);
		for(int i = 0; i < xy.length; i += 2)
		{
			double x = xy[i], y = xy[i + 1];
			xy[i] = cos * x - sin * y + 5;
			xy[i + 1] = sin * x + cos * y - 3;
		}
		double c = L1_CORNER;
		assertArrayEquals(new double[] {c, c, c, c, 1}, depths("pcal1", null, points(xy)), EPS);
		// On a line the second axis has no spread and stays flat: the L1 depths of three points in a row.
		assertArrayEquals(new double[] {2.0 / 3, 1, 2.0 / 3}, depths("pcal1", null, points(0, 0, 1, 1, 2, 2)), EPS);
	}

	@Test
	public void proximityCountsEdgesFromTheHull() throws Exception
	{
		// Outer square, a diamond inside it, the centre inside that, and a copy of corner 0.
		GMatrix m = points(4, 4, 4, -4, -4, -4, -4, 4, 2, 0, 0, 2, -2, 0, 0, -2, 0, 0, 4, 4);
		ProximityDepth pd = (ProximityDepth) measure("proximity", null);
		assertArrayEquals(new double[] {1, 1, 1, 1, 2, 2, 2, 2, 3, 1}, pd.getDepthValues(m, 2), EPS);
		int[] parents = pd.getParentRows();
		// The search leaves the hull in row order, so each diamond point hangs on its first corner.
		assertArrayEquals(new int[] {-1, -1, -1, -1, 0, 0, 2, 1}, Arrays.copyOf(parents, 8));
		assertTrue(parents[8] >= 4 && parents[8] <= 7);
		assertEquals(-1, parents[9]);
	}

	@Test
	public void proximityParameterPicksGraphAndBeta() throws Exception
	{
		// A regular hexagon and its centre. In a 3-skeleton each hexagon point blocks the lunes from
		// the centre to its neighbours, so the centre is cut off; in a 1.5-skeleton it is not.
		double[] xy = new double[14];
		for(int i = 0; i < 6; i++)
		{
			xy[2 * i] = Math.cos(i * Math.PI / 3);
			xy[2 * i + 1] = Math.sin(i * Math.PI / 3);
		}
		GMatrix m = points(xy);
		assertEquals(2, depths("proximity", null, m)[6], EPS);
		assertEquals(2, depths("proximity", "graph: beta; beta: 1.5", m)[6], EPS);
		ProximityDepth pd = (ProximityDepth) measure("proximity", "GRAPH : beta; Beta: 3;");
		assertEquals(0, pd.getDepthValues(m, 2)[6], EPS);
		assertEquals(-1, pd.getParentRows()[6]);
	}

	@Test
	public void delaunayJoinsEachCopyButNotCopiesToEachOther() throws Exception
	{
		GMatrix m = points(0, 0, 4, 0, 4, 4, 0, 4, 2, 2, 2, 2);
		assertEquals(set("0-1", "1-2", "2-3", "0-3", "0-4", "1-4", "2-4", "3-4", "0-5", "1-5", "2-5", "3-5"), edges("delaunay", null, m));
	}

	@Test
	public void gabrielNeedsAnEmptyOpenDiametralDisk() throws Exception
	{
		// (2, 1) is inside the circle on (0, 0)-(4, 0).
		assertEquals(set("0-2", "1-2"), edges("gabriel", null, points(0, 0, 4, 0, 2, 1)));
		// A square's corners lie on the circles of its diagonals, not inside them.
		assertEquals(set("0-1", "0-2", "0-3", "1-2", "1-3", "2-3"), edges("gabriel", null, points(0, 0, 4, 0, 4, 4, 0, 4)));
	}

	@Test
	public void betaLunesAboveAndBelowOne() throws Exception
	{
		// beta 2: disks of radius 4 about (0, 0) and (4, 0) both hold (2, 3).
		assertEquals(set("0-2", "1-2"), edges("beta", "beta: 2", points(0, 0, 4, 0, 2, 3)));
		// beta 0.5: the lens on (0, 0)-(4, 0) reaches only 0.54 up at x = 2; the Gabriel disk holds (2, 1).
		assertEquals(set("0-1", "0-2", "1-2"), edges("beta", "beta: 0.5", points(0, 0, 4, 0, 2, 1)));
		assertEquals(set("0-2", "1-2"), edges("beta", null, points(0, 0, 4, 0, 2, 1)));
	}

	@Test
	public void depthSetSortsDeepestFirstKeepingRowOrderOnTies() throws Exception
	{
		// Five points on a line: closed half-planes give 1, 2, 3, 2, 1.
		DepthMeasure.DepthSet ds = measure("halfspace", null).getDepthSet(points(0, 0, 1, 0, 2, 0, 3, 0, 4, 0), 2);
		ds.sortDecending();
		assertEquals(5, ds.getCount());
		int[] order = new int[5];
		for(int i = 0; i < 5; i++)
			order[i] = ds.getindex(i);
		assertArrayEquals(new int[] {2, 1, 3, 0, 4}, order);
	}

	@Test
	public void pcaOfATiltedLine() throws Exception
	{
		// (t, 2t + 1) for t = 0..3: along (1, 2)/sqrt 5 the spread is sqrt(1.25 * 5) = 2.5.
		PCA.PrincipalComponent[] pc = PCA.getPrincipalComponents(points(0, 1, 1, 3, 2, 5, 3, 7));
		double r = Math.sqrt(5);
		assertArrayEquals(new double[] {1 / r, 2 / r}, pc[0].vec, EPS);
		assertEquals(2.5, pc[0].mag, EPS);
		assertArrayEquals(new double[] {-2 / r, 1 / r}, pc[1].vec, EPS);
		assertEquals(0, pc[1].mag, 1e-6);
		assertEquals(0, PCA.getPrincipalComponents(new GMatrix(0, 3)).length);
	}

	@Test
	public void registryHasEveryNameAndRefusesOthers() throws Exception
	{
		assertEquals(set("chp", "halfspace", "l1", "pcal1", "proximity"), set(Registrar.getValidNamesInGroup("depthmeasure")));
		assertEquals(set("beta", "delaunay", "gabriel"), set(Registrar.getValidNamesInGroup("proximitygraph")));
		for(String[] bad : new String[][] {{"depthmeasure", "nosuch"}, {"proximitygraph", "l1"}})
		{
			try
			{
				Registrar.getInstance(bad[0], bad[1]);
				fail(bad[1] + " should be unknown in " + bad[0]);
			}
			catch(Exception expected)
			{
			}
		}
		try
		{
			depths("proximity", "graph: nosuch", points(0, 0, 1, 0, 0, 1));
			fail("an unknown graph should throw");
		}
		catch(Exception expected)
		{
		}
	}
}
