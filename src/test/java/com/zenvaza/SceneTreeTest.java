/*
 * Renders small scenes written in the scene markup and checks the points and shapes that come out.
 * Each test builds its scene as a string, and render wraps it in a canvas and returns the root's
 * point set, whose gData holds the vertices of the drawn shapes in order: one per circle, two per
 * line. The helpers map those vertices back to data rows and turn segments into strings that
 * ignore direction, so drawn edges can be compared, as sorted lists, with hulls computed here with
 * JTS.
 */
package com.zenvaza;

import static org.junit.Assert.*;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.datadepth.DepthMeasure;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import javax.vecmath.Vector2d;

import org.junit.BeforeClass;
import org.junit.Test;
import org.locationtech.jts.algorithm.ConvexHull;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;

/**
 * Each scene goes through loadFromString and render, as the document window calls them.
 */
public class SceneTreeTest
{
	@BeforeClass
	public static void init()
	{
		// Runs once before the tests; scenes name their measures and graphs by string, and
		// ProximityDepth, for one, looks its graph up through Registrar.
		Registrar.init();
	}

	static PointSet render(String body) throws Exception
	{
		// Each call builds a fresh root, so no state carries over between renders;
		// seededCloudRepeats relies on this when it compares two renders.
		RTNRoot root = new RTNRoot();
		root.loadFromString("<canvas>" + body + "</canvas>");
		root.render();
		return root.ps;
	}

	// One point at (x, y): a cloud of one squeezed to the origin, then moved.
	static String pt(double x, double y)
	{
		return "<transform value='xscale: 0; yscale: 0; xtrans: " + x + "; ytrans: " + y + "'><cloud count='1'/></transform>";
	}

	// Row r of the shape vertices.
	static Vector2d vertex(PointSet ps, int r)
	{
		return new Vector2d(ps.gData.getElement(r, 0), ps.gData.getElement(r, 1));
	}

	static int rowOf(PointSet ps, Vector2d v)
	{
		// Matches within 1e-12 per coordinate and returns the first such row, so every copy of a
		// point maps to the lowest of its rows.
		for(int i = 0; i < ps.count(); i++)
			if(ps.getVector2d(i).epsilonEquals(v, 1e-12))
				return i;
		throw new AssertionError("no point at " + v);
	}

	static String edge(Vector2d a, Vector2d b)
	{
		// Nine decimals absorb rounding differences between drawn vertices and JTS's coordinates.
		// Ordering the two ends as strings makes an edge read the same either way: (1,0)-(0,0) and
		// (0,0)-(1,0) both give "0.000000000 0.000000000 1.000000000 0.000000000".
		String s = String.format("%.9f %.9f", a.x, a.y), t = String.format("%.9f %.9f", b.x, b.y);
		return s.compareTo(t) < 0 ? s + " " + t : t + " " + s;
	}

	static Coordinate[] hull(PointSet ps, int[] rows)
	{
		Coordinate[] c = new Coordinate[rows.length];
		for(int i = 0; i < rows.length; i++)
			c[i] = new Coordinate(ps.getVector2d(rows[i]).x, ps.getVector2d(rows[i]).y);
		// JTS returns the hull as a closed ring whose last coordinate repeats the first, so
		// pairing h[i] with h[i+1] yields each side once, the closing side included.
		return new ConvexHull(c, new GeometryFactory()).getConvexHull().getCoordinates();
	}

	@Test
	public void seededCloudRepeats() throws Exception
	{
		String scene = "<cloud type='normal' count='25' seed='7'/>";
		PointSet a = render(scene), b = render(scene);
		assertEquals(25, a.count());
		assertEquals(a.getMatrix(), b.getMatrix());
		Random r = new Random(7);
		// The normal cloud's first point is the first two Gaussians of java.util.Random with the
		// scene's seed, x drawn before y.
		assertEquals(new Vector2d(r.nextGaussian(), r.nextGaussian()), a.getVector2d(0));
	}

	@Test
	public void transformScalesRotatesThenMoves() throws Exception
	{
		Vector2d p = render("<cloud count='1' seed='3'/>").getVector2d(0);
		// The mixed-case "XScale" checks that keys are read without regard to case.
		Vector2d q = render("<transform value='XScale: 2; yscale: 3; rotate: 90; xtrans: 1; ytrans: -1'>"
				+ "<cloud count='1' seed='3'/></transform>").getVector2d(0);
		// Trace for p = (x, y): scaling gives (2x, 3y), turning 90 degrees counter-clockwise gives
		// (-3y, 2x), and moving by (1, -1) gives (1 - 3y, 2x - 1).
		assertEquals(1 - 3 * p.y, q.x, 1e-9);
		assertEquals(2 * p.x - 1, q.y, 1e-9);
	}

	@Test
	public void shadeGivesEachPointACircle() throws Exception
	{
		PointSet ps = render("<shade measure='chp' color='1,0,0'><cloud count='30' seed='5'/></shade>");
		// Circles need not come in row order, hence rowOf on each circle's vertex.
		assertEquals(30, ps.gObjects.size());
		double[] d = ps.getDepthList("chp", null);
		double max = Arrays.stream(d).max().getAsDouble(), min = Arrays.stream(d).min().getAsDouble();
		for(int k = 0; k < 30; k++)
		{
			Color c = ((PointSet.Circle) ps.gObjects.get(k)).color;
			int i = rowOf(ps, vertex(ps, k));
			// Only the extremes are checked: the deepest points take the given colour and the
			// shallowest take white.
			if(d[i] == max)
				assertEquals(Color.RED, c);
			if(d[i] == min)
				assertEquals(Color.WHITE, c);
		}
	}

	@Test
	public void contoursFollowTheHullOfEachFraction() throws Exception
	{
		// A frequency of 0.5 over 40 points asks for contours around the deepest 20 and around all
		// 40.
		PointSet ps = render("<contours measure='chp' frequency='0.5'><cloud count='40' seed='9'/></contours>");
		DepthMeasure.DepthSet ds = ps.getDepthSet("chp", null);
		// Chp depths are whole layers, so the cut at 20 may split a layer; sortDecending keeps
		// equal depths in row order, and the contours are expected to pick the same rows.
		ds.sortDecending();
		List<String> want = new ArrayList<String>(), got = new ArrayList<String>();
		for(int n : new int[] {20, 40})
		{
			int[] rows = new int[n];
			for(int i = 0; i < n; i++)
				rows[i] = ds.getindex(i);
			Coordinate[] h = hull(ps, rows);
			for(int i = 0; i + 1 < h.length; i++)
				want.add(edge(new Vector2d(h[i].x, h[i].y), new Vector2d(h[i + 1].x, h[i + 1].y)));
		}
		for(int k = 0; k < ps.gObjects.size(); k++)
			got.add(edge(vertex(ps, 2 * k), vertex(ps, 2 * k + 1)));
		Collections.sort(want);
		Collections.sort(got);
		assertEquals(want, got);
	}

	@Test
	public void highlightMarksTheDeepestFraction() throws Exception
	{
		PointSet ps = render("<highlight measure='l1' fraction='0.25'><cloud count='20' seed='4'/></highlight>");
		assertEquals(5, ps.gObjects.size());
		double[] d = ps.getDepthList("l1", null);
		double[] sorted = d.clone();
		Arrays.sort(sorted);
		for(int k = 0; k < 5; k++)
			assertTrue(d[rowOf(ps, vertex(ps, k))] >= sorted[15]);
	}

	static double angle(PointSet ps, int line)
	{
		Vector2d a = vertex(ps, 2 * line), b = vertex(ps, 2 * line + 1);
		double deg = Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
		// Folds the direction into [0, 180) so the order of the ends does not matter: a 30-degree
		// line drawn backwards gives -150, and (-150 + 360) % 180 = 30.
		return (deg + 360) % 180;
	}

	@Test
	public void pcamarkFollowsTheTilt() throws Exception
	{
		PointSet ps = render("<pcamark><transform value='xscale: 3; yscale: 0.5; rotate: 30'>"
				+ "<cloud type='normal' count='400' seed='2'/></transform></pcamark>");
		assertEquals(2, ps.gObjects.size());
		// Stretching 3 by 0.5 and then turning 30 degrees puts the main axis at 30 and the minor
		// one at 120.
		assertEquals(30, angle(ps, 0), 3);
		assertEquals(120, angle(ps, 1), 3);
	}

	@Test
	public void showpcaCentresAndLaysTheSpreadAlongX() throws Exception
	{
		PointSet ps = render("<showpca><transform value='xscale: 3; yscale: 0.5; rotate: 30; xtrans: 4; ytrans: -2'>"
				+ "<cloud type='normal' count='400' seed='2'/></transform></showpca>");
		double mx = 0, my = 0, sxx = 0, syy = 0, sxy = 0;
		for(int i = 0; i < 400; i++)
		{
			Vector2d v = ps.getVector2d(i);
			mx += v.x / 400;
			my += v.y / 400;
			sxx += v.x * v.x;
			syy += v.y * v.y;
			sxy += v.x * v.y;
		}
		assertEquals(0, mx, 1e-9);
		assertEquals(0, my, 1e-9);
		// The stretch ratio of 6 is a variance ratio of 36, so more than 9 shows the wide axis now
		// lies along x and keeps its spread, not scaled to one; sxy near 0 shows the axes are
		// uncorrelated.
		assertTrue(sxx > 9 * syy);
		assertEquals(0, sxy / sxx, 1e-9);
	}

	@Test
	public void proximitygraphDrawsEachEdge() throws Exception
	{
		// Triangle (0,0) (4,0) (0,4) around (1,1): the Gabriel disk of each side holds (1,1), so
		// only the three spokes stay (Delaunay would keep all six).
		PointSet ps = render("<proximitygraph graph='gabriel'>" + pt(0, 0) + pt(4, 0) + pt(0, 4) + pt(1, 1) + "</proximitygraph>");
		assertEquals(3, ps.gObjects.size());
		for(int k = 0; k < 3; k++)
			assertTrue(edge(vertex(ps, 2 * k), vertex(ps, 2 * k + 1)).contains("1.000000000 1.000000000"));
	}

	@Test
	public void proximitydepthtreeLinksEachInnerPoint() throws Exception
	{
		PointSet ps = render("<proximitydepthtree parameter='graph: delaunay;'><cloud count='30' seed='6'/></proximitydepthtree>");
		int[] all = new int[30];
		for(int i = 0; i < 30; i++)
			all[i] = i;
		HashSet<Integer> hullRows = new HashSet<Integer>(), starts = new HashSet<Integer>();
		for(Coordinate c : hull(ps, all))
			hullRows.add(rowOf(ps, new Vector2d(c.x, c.y)));
		// One line per point off the hull; the repeated closing coordinate of the JTS hull falls
		// into the set once.
		assertEquals(30 - hullRows.size(), ps.gObjects.size());
		for(int k = 0; k < ps.gObjects.size(); k++)
		{
			int start = rowOf(ps, vertex(ps, 2 * k));
			assertNotEquals(start, rowOf(ps, vertex(ps, 2 * k + 1)));
			assertFalse(hullRows.contains(start));
			// Each line starts at an inner point, ends elsewhere, and no point starts two lines.
			assertTrue(starts.add(start));
		}
	}

	@Test
	public void colorFromStringReadsFourForms() throws Exception
	{
		// Components run from 0 to 1 and are scaled by 255 and rounded: 0.5 gives 127.5, so 128,
		// and 0.25 gives 63.75, so 64. One value is a grey, two a grey with alpha, three RGB and
		// four RGBA; spaces around the commas are allowed.
		assertEquals(new Color(128, 128, 128), RenderTreeNode.colorFromString("0.5"));
		assertEquals(new Color(128, 128, 128, 64), RenderTreeNode.colorFromString(" 0.5 ,0.25"));
		assertEquals(Color.RED, RenderTreeNode.colorFromString("1, 0, 0"));
		assertEquals(new Color(0, 0, 255, 128), RenderTreeNode.colorFromString("0,0,1,0.5"));
		try
		{
			RenderTreeNode.colorFromString("1,0,0,1,0");
			fail("five components");
		}
		catch(Exception expected)
		{
		}
	}

	@Test
	public void unknownElementThrowsAndRenderGoesOn() throws Exception
	{
		RTNRoot root = new RTNRoot();
		try
		{
			root.loadFromString("<canvas><cloud count='5' seed='1'/><nosuch/></canvas>");
			fail("unknown element loaded");
		}
		catch(Exception e)
		{
			// The unknown element fails the load, and its name is in the message.
			assertTrue(e.getMessage().contains("nosuch"));
		}
		root.render();
		// The cloud read before the unknown element stays in the tree, so render still yields its
		// 5 points.
		assertEquals(5, root.ps.count());
	}
}
