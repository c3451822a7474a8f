package edu.tufts.cs.geometry.datadepth;

import edu.tufts.cs.geometry.ComputationUnit;
import edu.tufts.cs.geometry.ParameterString;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.vecmath.GMatrix;

/**
 * Gives each row of a data matrix a depth: the larger the value, the deeper (more central) the
 * point lies in the set.
 */
public abstract class DepthMeasure implements ComputationUnit
{
	protected HashMap<String, String> parameters = new HashMap<String, String>();

	/**
	 * The depths of the rows of a data set, and an order over them that sortDecending sets.
	 */
	public static class DepthSet
	{
		double[] depths;
		Integer[] order;

		public DepthSet(double[] depths)
		{
			this.depths = depths;
			order = new Integer[depths.length];
			for(int i = 0; i < order.length; i++)
				order[i] = i;
		}

		/**
		 * Deepest first; points of equal depth keep their row order.
		 */
		public void sortDecending()
		{
			Arrays.sort(order, new Comparator<Integer>() {
				public int compare(Integer a, Integer b)
				{
					return Double.compare(depths[b], depths[a]);
				}
			});
		}

		/**
		 * The data row of the i-th point in the current order.
		 */
		public int getindex(int i)
		{
			return order[i];
		}

		public int getCount()
		{
			return depths.length;
		}
	}

	/**
	 * Takes a parameter string ("graph: beta; beta: 1.4;"); null or empty means none.
	 */
	public void setParameter(String parameter)
	{
		parameters = ParameterString.parse(parameter);
	}

	/**
	 * One depth per row of data, reading its first dim columns.
	 */
	public abstract double[] getDepthValues(GMatrix data, int dim) throws Exception;

	public DepthSet getDepthSet(GMatrix data, int dim) throws Exception
	{
		return new DepthSet(getDepthValues(data, dim));
	}
}
