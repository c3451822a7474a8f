package edu.tufts.cs.geometry.datadepth;

import java.util.Arrays;
import java.util.Properties;

import javax.vecmath.GMatrix;

/**
 * L1 (spatial) depth: D(y) = 1 - max(0, |e(y)| - f(y)), where e(y) is the sum of the unit vectors
 * from y to every data point other than y, divided by n, and f(y) is the share of the data points
 * equal to y (y itself included). Works in any number of columns.
 */
public class L1Depth extends DepthMeasure
{
	public double[] getDepthValues(GMatrix data, int dim) throws Exception
	{
		int n = data.getNumRow();
		double[] depths = new double[n];
		double[] sum = new double[dim];
		double[] diff = new double[dim];
		for(int i = 0; i < n; i++)
		{
			Arrays.fill(sum, 0);
			int equal = 0;
			for(int j = 0; j < n; j++)
			{
				double length = 0;
				for(int k = 0; k < dim; k++)
				{
					diff[k] = data.getElement(j, k) - data.getElement(i, k);
					length += diff[k] * diff[k];
				}
				// Copies of y, y itself among them, have no direction; f(y) counts them instead.
				if(length == 0)
				{
					equal++;
					continue;
				}
				length = Math.sqrt(length);
				for(int k = 0; k < dim; k++)
					sum[k] += diff[k] / length;
			}
			double e = 0;
			for(int k = 0; k < dim; k++)
				e += sum[k] * sum[k];
			e = Math.sqrt(e) / n;
			depths[i] = 1 - Math.max(0, e - (double) equal / n);
		}
		return depths;
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "l1");
		p.setProperty("description", "L1 (spatial) depth: 1 minus the length of the mean of the unit vectors from the point"
				+ " to all other points, with the share of points equal to it added back (at most 1). It is 1 at the spatial"
				+ " median and falls towards 0 far outside the cloud.");
		return p;
	}
}
