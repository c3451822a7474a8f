/*
 * STAND-IN for qhull's Java binding (see JQHull): a 2-D hull facet, which is one edge.
 */
package org.qhull;

public class JQHFacet
{
	JQHVertex[] vertices;

	JQHFacet(JQHVertex start, JQHVertex end)
	{
		vertices = new JQHVertex[] {start, end};
	}

	/**
	 * 0 or 1: the two ends of the edge.
	 */
	public JQHVertex getVertex(int i)
	{
		return vertices[i];
	}
}
