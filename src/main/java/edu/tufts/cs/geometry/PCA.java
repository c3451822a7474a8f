package edu.tufts.cs.geometry;

import javax.vecmath.GMatrix;

/**
 * Principal components of the first two columns of a data matrix.
 */
public class PCA
{
	/**
	 * A unit direction (x, y) and the standard deviation of the points along it.
	 */
	public static class PrincipalComponent
	{
		public double[] vec;
		public double mag;
	}

	/**
	 * Largest first. mag is the population standard deviation (the sum of squares is divided by n,
	 * not n - 1), so a single point gives 0 rather than no answer. The first vec points into x >= 0
	 * and the second is the first turned a quarter counter-clockwise, so the two make a frame
	 * without a reflection. No rows give an empty array.
	 */
	public static PrincipalComponent[] getPrincipalComponents(GMatrix data)
	{
		int n = data.getNumRow();
		if(n == 0)
			return new PrincipalComponent[0];

		double[] mean = getMean(data);
		double mx = mean[0], my = mean[1];

		// The covariance from the centred values, which loses less to rounding than sums of squares.
		double sxx = 0, sxy = 0, syy = 0;
		for(int i = 0; i < n; i++)
		{
			double dx = data.getElement(i, 0) - mx;
			double dy = data.getElement(i, 1) - my;
			sxx += dx * dx;
			sxy += dx * dy;
			syy += dy * dy;
		}
		sxx /= n;
		sxy /= n;
		syy /= n;

		// For a symmetric 2x2 matrix the major axis is at half the angle of (sxx - syy, 2 sxy), and
		// the eigenvalues are the mean of the diagonal plus and minus the radius below.
		double angle = 0.5 * Math.atan2(2 * sxy, sxx - syy);
		double middle = (sxx + syy) / 2;
		double radius = Math.hypot((sxx - syy) / 2, sxy);

		PrincipalComponent first = new PrincipalComponent();
		first.vec = new double[] {Math.cos(angle), Math.sin(angle)};
		first.mag = Math.sqrt(middle + radius);

		PrincipalComponent second = new PrincipalComponent();
		second.vec = new double[] {-first.vec[1], first.vec[0]};
		// Rounding can push the smaller eigenvalue just below zero for points on a line.
		second.mag = Math.sqrt(Math.max(0, middle - radius));

		return new PrincipalComponent[] {first, second};
	}

	/**
	 * The mean (x, y) of the first two columns; the rows must not be empty.
	 */
	public static double[] getMean(GMatrix data)
	{
		int n = data.getNumRow();
		double mx = 0, my = 0;
		for(int i = 0; i < n; i++)
		{
			mx += data.getElement(i, 0);
			my += data.getElement(i, 1);
		}
		return new double[] {mx / n, my / n};
	}
}
