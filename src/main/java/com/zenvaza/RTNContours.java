/*
 * Draws nested contours around the deepest fractions of the points. process gets a depth ranking
 * and orders the points from deepest to shallowest. For each multiple of frequency up to 1, it
 * takes that leading share of points and computes their convex hull with qhull. Each hull edge is
 * added to the point set as a black or coloured line overlay. drawContour gives another way to add
 * a closed outline through chosen rows.
 */
package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.datadepth.DepthMeasure;

import java.awt.Color;
import java.util.Properties;

import javax.vecmath.GMatrix;
import javax.vecmath.Vector2d;

import org.qhull.JQHFacet;
import org.qhull.JQHVertex;
import org.qhull.JQHull;

public class RTNContours extends RenderTreeNode
{
	String depthMeasureId;
	String parameter;
	double frequency;
	Color color;
	
	protected void setAttribute(String name, String value) throws Exception
	{
		if(name.equals("color"))
		{
			this.color = colorFromString(value);
		}
		if(name.equals("measure"))
		{
			depthMeasureId = value.trim();
			// The looked-up instance is discarded. Any exception the lookup raises therefore
			// surfaces while attributes are read.
			Registrar.getInstance("depthmeasure", depthMeasureId);
		}
		if(name.equals("parameter"))
		{
			parameter = value.trim();
		}
		if(name.equals("frequency"))
		{
			frequency = Double.parseDouble(value);
		}
	}
	
	protected void process() throws Exception
	{
		DepthMeasure.DepthSet depths = null;
		
		try
		{
			depths = ps.getDepthSet(depthMeasureId, parameter);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// A failure in getDepthSet has already been printed; it is reported here as this general
		// exception.
		if(depths == null)
		{
			throw new Exception("depths could not be computed");
		}
		
		depths.sortDecending();
		
		
		// Row i of sGmat is the point with the i-th greatest depth.
		GMatrix sGmat = getSortedGMatrix(depths);
		
		// The steps follow multiples of frequency. 0.25 gives 0.25, 0.5, 0.75 and 1.0, while 0.3
		// gives 0.3, 0.6 and 0.9 and stops at 1.2. The 1.0001 bound lets a sum that lands just
		// above 1 through rounding still run.
		for(double f = frequency; f < 1.0001; f+= frequency)
		{
			// Snaps a value close to 1, such as 0.999, to exactly 1, so the last contour covers
			// every point.
			if(Math.abs(1-f) < 0.01)
				f = 1.0;
				
			GMatrix subMat = (GMatrix) sGmat.clone();
			// Keeps the round(n*f) deepest rows and drops the homogeneous column. For example, 100
			// points at f=0.25 leave 25 rows of x and y.
			subMat.setSize((int)Math.round(subMat.getNumRow() * f), 2);
			int count = subMat.getNumRow();
			int dim = subMat.getNumCol();
			// qhull takes a flat row-major array of count points, each with dim coordinates.
			double[] ddata = new double[count * dim];
			
			for(int row = 0; row < count; row++)
				for(int col = 0; col < dim; col++)
					ddata[row * dim + col] = subMat.getElement(row, col);
		
			JQHull hull = new JQHull();
			hull.setArgs("qhull Qx");
			hull.setData(ddata, dim, count);
			hull.computeHull();
			
			Vector2d start = new Vector2d();
			Vector2d end = new Vector2d();
			double[] temp = new double[2];
			JQHFacet facet;
			JQHVertex vStart;
			JQHVertex vEnd;
			// In 2D each hull facet is an edge with two vertices. originalIndex maps a vertex back
			// to its row in subMat.
			for(int i =0; i < hull.facetCount(); i++)
			{
				facet = hull.getFacet(i);
		
				vStart = facet.getVertex(0);
				vEnd = facet.getVertex(1);
				subMat.getRow(vStart.originalIndex(), temp);
				start.x = temp[0];
				start.y = temp[1];
				subMat.getRow(vEnd.originalIndex(), temp);
				end.x = temp[0];
				end.y = temp[1];
				// drawLine copies the coordinates into the overlay matrix, so start and end can be
				// reused on the next pass.
				ps.drawLine(start,end,1.f,this.color);
			}
		}

	}
	
	/**
	 * Draws a closed polygon through the given rows of src. The modulo joins the last point back
	 * to the first.
	 */
	protected void drawContour(int[] extremePts, GMatrix src)
	{
		double[] temp = new double[3];
		Vector2d start = new Vector2d();
		Vector2d end = new Vector2d();
		for(int i =0; i < extremePts.length; i++)
		{
			src.getRow(extremePts[i], temp);
			start.x = temp[0];
			start.y = temp[1];
			src.getRow(extremePts[(i + 1) % extremePts.length], temp);
			end.x = temp[0];
			end.y = temp[1];
			ps.drawLine(start,end,1.f,this.color);
		}
	}

	public void setDefaults()
	{
		color = Color.BLACK;
		depthMeasureId = "l1";
		parameter = null;
		frequency = 0.5;
	}
	
	/**
	 * Assumes the depth set ranks exactly ps.count() points. getindex(i) gives the original row of
	 * the i-th entry in sorted order.
	 */
	protected GMatrix getSortedGMatrix(DepthMeasure.DepthSet depths)
	{
		int rows = ps.count();
		GMatrix ret = new GMatrix(rows, 3);
		double[] temp = new double[3];
		for(int i = 0; i < rows; i++)
		{
			ps.getArray3d(depths.getindex(i), temp);
			ret.setRow(i, temp);
		}
		return ret;
	}
	
	public static Properties getProperties()
	{
		// Describes the four attributes in the same indexed key format that the other nodes use.
		Properties p = new Properties();
		p.setProperty("name", "contours");
		p.setProperty("description", "Draws contours around regions of equivalent depth.");
		
		p.setProperty("attr_count", "4");

		p.setProperty("attr_0_name", "measure");
		p.setProperty("attr_0_type", "depth measure name");
		p.setProperty("attr_0_default", "<tt>l1</tt>");
		String attrDesc = "The short name of the depth measure to use when computing the shading of points.";
		p.setProperty("attr_0_desc", attrDesc);
		p.setProperty("attr_0_example", "measure='l1'");

		p.setProperty("attr_1_name", "color");
		p.setProperty("attr_1_type", "RGB color string");
		p.setProperty("attr_1_default", "<tt>0</tt> (black)");
		attrDesc = "The format of the color string is a comma-delimited list of 1, 2, 3 or 4 color components in the range (0,1)."
				+ " Depending upon the number of components provided, the color values will be interpreted as L, LA, RGB or RGBA."
				+ " L is a grey value. A is the alpha component and R, G and B are red, green and blue respectively."
				+ " Whitespace is optional.";
		p.setProperty("attr_1_desc", attrDesc);
		p.setProperty("attr_1_example", "color='.7,1,0.5'");

		p.setProperty("attr_2_name", "frequency");
		p.setProperty("attr_2_type", "fraction greater than zero but less than one");
		p.setProperty("attr_2_default", "<tt>0.5</tt>");
		attrDesc = "A contour will be drawn around each mutiple of this fraction value. For example, a value of .25 will draw contours"
				+ " at the 25th, 50th and 75th percentiles.";
		p.setProperty("attr_2_desc", attrDesc);
		p.setProperty("attr_2_example", "frequency='0.2'");

		p.setProperty("attr_3_name", "parameter");
		p.setProperty("attr_3_type", "parameter string");
		p.setProperty("attr_3_default", "<i>specified by individual depth measures</i>");
		attrDesc = "A parameter string needed by some depth measures, yet ignored by others. Uses the same CSS inspired format as the"
				+ " parameter string for proximity graphs or the value string for transforms.";
		p.setProperty("attr_3_desc", attrDesc);
		p.setProperty("attr_3_example", "parameter='beta: 1.4;'");

		return p;
	}
}
