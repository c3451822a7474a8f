package com.zenvaza;

import edu.tufts.cs.geometry.PCA;

import java.util.Properties;

import javax.vecmath.GMatrix;

/**
 * Moves the points and shapes of its children into their principal-component frame.
 */
public class RTNShowPCA extends RenderTreeNode
{
	/**
	 * The mean goes to the origin and the first component onto the x axis. The y axis is the first
	 * component turned 90 degrees counter-clockwise rather than the second component's own vector,
	 * whose sign is arbitrary: so the set is only rotated, never mirrored.
	 */
	protected void process() throws Exception
	{
		GMatrix data = ps.getMatrix();
		PCA.PrincipalComponent[] pc = PCA.getPrincipalComponents(data);
		// No points, no frame.
		if(pc.length == 0)
			return;

		double[] mean = PCA.getMean(data);
		double mx = mean[0];
		double my = mean[1];

		// For a row (x, y, 1) the product gives x' = (p - mean) . v and y' = (p - mean) . u, with v
		// the first component and u = (-vy, vx).
		double vx = pc[0].vec[0];
		double vy = pc[0].vec[1];
		GMatrix m = new GMatrix(3, 3, new double[] {
				vx, -vy, 0,
				vy, vx, 0,
				-(mx * vx + my * vy), -(-mx * vy + my * vx), 1 });
		ps.mul(m);
	}

	protected void setAttribute(String name, String value) throws Exception
	{
	}

	public void setDefaults()
	{
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "showpca");
		p.setProperty("description", "Moves the points and shapes of the elements inside it into their principal-component frame:"
				+ " the mean of the points goes to the origin and the first principal component (the direction of greatest spread)"
				+ " lies along the x axis. The set is rotated and moved, never scaled or mirrored.");

		p.setProperty("attr_count", "0");

		return p;
	}
}
