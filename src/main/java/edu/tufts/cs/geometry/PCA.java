package edu.tufts.cs.geometry;

import javax.vecmath.GMatrix;

// PLACEHOLDER: to be written
public class PCA
{
	public static class PrincipalComponent
	{
		public double[] vec;
		public double mag;
	}

	public static PrincipalComponent[] getPrincipalComponents(GMatrix data)
	{
		return new PrincipalComponent[0];
	}
}
