/*
 * STAND-IN for qhull's Java binding (see JQHull): a hull vertex.
 */
package org.qhull;

public class JQHVertex
{
	int index;

	JQHVertex(int index)
	{
		this.index = index;
	}

	/**
	 * The row of the input data this vertex came from.
	 */
	public int originalIndex()
	{
		return index;
	}
}
