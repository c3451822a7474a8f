/*
 * Keeps a set of 2D data points together with overlay shapes drawn on top of them. data holds the
 * points. gData holds the shapes' vertices, which each shape appends when it is built, and
 * gObjects keeps the shapes in that same order. renderToContext walks gObjects and advances a row
 * offset by each shape's returned count, so the row order in gData must stay in step with the list
 * order. mul transforms both matrices alike, which keeps the overlays lined up with the points.
 * The depth queries get a measure from the Registrar and run it over data.
 */
package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.datadepth.DepthMeasure;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.vecmath.GMatrix;
import javax.vecmath.GVector;
import javax.vecmath.Vector2d;

public class PointSet
{
	/**
	 * This nested interface hides the top-level Drawable inside PointSet. render reads its
	 * vertices from gData starting at row offset and returns how many rows it used, which must
	 * equal pointCount.
	 */
	interface Drawable
	{
		int render(DEMatrix gData, int offset, Graphics2D g2, double pointDim);
		int pointCount();
	}

	class Circle implements Drawable
	{
		/**
		 * Fills a circle. The center goes into gData as a single row whose third value is 1.
		 */
		public Circle(DEMatrix gData, Vector2d center, float radius, Color color)
		{
			filled = true;
			this.color = color;
			this.radius = radius;
			gData.append(center);
		}

		public Circle(DEMatrix gData, Vector2d center, float radius, float thickness, Color color)
		{
			filled = false;
			this.color = color;
			this.radius = radius;
			this.thickness = thickness;
			gData.append(center);
		}


		boolean filled;
		Color color;
		float radius;
		float thickness;

		@Override
		public int render(DEMatrix gData, int offset, Graphics2D g2, double pointDim)
		{
			g2.setColor(color);
			Ellipse2D.Double ellipse = new Ellipse2D.Double();
			// The diameter scales with pointDim. For example, radius 8 with pointDim 2 gives a
			// width of 16 and an x of center minus 8, so the ellipse is centred on the point.
			ellipse.height = ellipse.width = pointDim * radius;
			ellipse.x = gData.getElement(offset, 0) - ellipse.width / 2.f;
			ellipse.y = gData.getElement(offset, 1) - ellipse.height / 2.f;
			if(filled)
			{
				g2.fill(ellipse);
				
			}
			else
			{
				// The stroke width also scales with pointDim, so outlines keep their proportion to
				// the circle's size.
				g2.setStroke(new BasicStroke((float)(thickness * pointDim)));
				g2.draw(ellipse);
			}
			return 1;
		}
		@Override
		public int pointCount()
		{
			return 1;
		}
	}

	class Line implements Drawable
	{
		/**
		 * Appends two rows, start and then end. render reads them back at offset and offset+1 in
		 * that order.
		 */
		public Line(DEMatrix gData, Vector2d start, Vector2d end, float thickness, Color color)
		{
			gData.append(start);
			gData.append(end);
			
			this.thickness = thickness;
			this.color = color;
		}

		float thickness;
		Color color;

		@Override
		public int render(DEMatrix gData, int offset, Graphics2D g2, double pointDim)
		{
			g2.setColor(color);
			g2.setStroke(new BasicStroke((float)(thickness * pointDim)));
			Line2D l = new Line2D.Double(gData.getElement(offset, 0), gData.getElement(offset, 1), gData.getElement(offset+1,0), gData.getElement(offset+1,1));
			g2.draw(l);
			return 2;
		}

		@Override
		public int pointCount()
		{
			return 2;
		}
		
	}

	int dim = 2;
	DEMatrix data;
	/**
	 * Holds the overlay vertices. Shape constructors add rows here, and the shapes keep no
	 * coordinates of their own.
	 */
	DEMatrix gData;
	ArrayList<Drawable> gObjects;
	public PointSet()
	{
		data = new DEMatrix(0,3);
		gData = new DEMatrix(0,3);
		gObjects = new ArrayList<Drawable>();
	}

	public void empty()
	{
		// Setting zero rows while keeping three columns lets later appends work without any
		// reshaping.
		data.setSize(0,3);
		gData.setSize(0,3);
		gObjects.clear();
	}

	public int count()
	{
		// Counts data points only. Overlay vertices in gData are not included.
		return data.getNumRow();
	}

	public void drawLine(Vector2d start, Vector2d end, float thickness, Color color)
	{
		gObjects.add(new Line(gData, start, end, thickness, color));
	}
	
	public void drawFilledCircle(Vector2d center, float radius, Color color)
	{
		gObjects.add(new Circle(gData, center, radius, color));
	}
	
	public void drawStrokedCircle(Vector2d center, float radius, float thickness, Color color)
	{
		gObjects.add(new Circle(gData, center, radius, thickness, color));
	}

	public void append(Vector2d vec2)
	{
		data.append(vec2);
	}

	/**
	 * Both matrices and the shape list are appended in the same order, so the offsets of the added
	 * shapes land on the rows that were just appended. addAll shares the shape objects with ps
	 * rather than copying them.
	 */
	public void append(PointSet ps)
	{
		try
		{
			data.append(ps.data);
			gData.append(ps.gData);
			gObjects.addAll(ps.gObjects);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void append(double x, double y)
	{
		data.append(new Vector2d(x,y));
	}

	/**
	 * Each row r becomes r times tmat, which fits the row-per-point layout. Empty matrices are
	 * skipped.
	 */
	public void mul(GMatrix tmat)
	{
		if(data.getNumRow() > 0)
		{
			data.mul(tmat);
		}

		if(gData.getNumRow() > 0)
		{
			gData.mul(tmat);
		}	
	}

	public Vector2d getVector2d(int index)
	{
		// Drops the homogeneous third column.
		return new Vector2d(data.getElement(index, 0), data.getElement(index, 1));
	}
	
	public void getArray3d(int index, double[] ret)
	{
		// ret must hold at least three values, because getRow copies every column.
		data.getRow(index, ret);
	}

	public GMatrix getMatrix()
	{
		// Returns the live data matrix, so changes made by the caller change this set.
		return data;
	}
	
	public double[] getDepthList(String depthMeasureId, String parameter) throws Exception
	{
		// The measure is found by its id in the "depthmeasure" registry and configured with the
		// parameter string before it is applied to data.
		DepthMeasure dm = (DepthMeasure) Registrar.getInstance("depthmeasure", depthMeasureId);
		dm.setParameter(parameter);
		return dm.getDepthValues(data, 2);
	}
	
	public DepthMeasure.DepthSet getDepthSet(String depthMeasureId, String parameter) throws Exception
	{
		DepthMeasure dm = (DepthMeasure) Registrar.getInstance("depthmeasure", depthMeasureId);
		dm.setParameter(parameter);
		return dm.getDepthSet(data, 2);
	}

	/**
	 * Renders the drawable objects, then the points as blue filled dots.
	 * Override this method to control the appearance rendered.
	 */
	public void renderToContext(Graphics2D g2, double pointDim)
	{
		// Each shape consumes its own rows of gData. For example, a line followed by a circle
		// reads rows 0 to 1 and then row 2.
		int offset = 0;
		for(int i = 0; i < gObjects.size(); i++)
		{
			Drawable d = gObjects.get(i);
			offset += d.render(gData, offset, g2, pointDim);
		}

		Ellipse2D.Double ellipse = new Ellipse2D.Double();
		// Points are painted after the overlays, so they stay on top, as blue dots of diameter 2
		// times pointDim.
		ellipse.height = ellipse.width = pointDim * 2.f;

		GVector p = new GVector(3);
		g2.setColor(Color.BLUE);
		for(int i = 0; i < count(); i++)
		{
			data.getRow(i, p);
			ellipse.x = p.getElement(0) - ellipse.width / 2.f;
			ellipse.y = p.getElement(1) - ellipse.height / 2.f;
			g2.fill(ellipse);
		}
	}
}
