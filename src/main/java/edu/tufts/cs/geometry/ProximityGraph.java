package edu.tufts.cs.geometry;

import java.util.HashMap;

import javax.vecmath.GMatrix;

/**
 * A graph over the rows of a data matrix whose edges join points that are near each other in the
 * graph's own sense.
 */
public abstract class ProximityGraph implements ComputationUnit
{
	protected HashMap<String, String> parameters = new HashMap<String, String>();

	/**
	 * Takes a parameter string ("beta: 1.4;"); null or empty means none.
	 */
	public void setParameter(String parameter)
	{
		parameters = ParameterString.parse(parameter);
	}

	/**
	 * Each edge once, as the two row indices it joins. Only the first dim columns are read.
	 */
	public abstract int[][] getEdges(GMatrix data, int dim);
}
