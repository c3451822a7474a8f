/*
 * Wraps a vecmath general matrix as a growable table of points, one point per row in three
 * columns. A 2D input gets a third value of 1, so a 3x3 matrix can act on it as a homogeneous
 * transform. The append methods grow the row count and write at the end. The mul overload turns a
 * Matrix3d into a general matrix and multiplies this matrix by it on the right.
 */
package com.zenvaza;

import javax.vecmath.GMatrix;
import javax.vecmath.GVector;
import javax.vecmath.Matrix3d;
import javax.vecmath.Vector2d;
import javax.vecmath.Vector3d;

public class DEMatrix extends GMatrix
{

	private static final long serialVersionUID = -9203121704203077712L;

	public DEMatrix(GMatrix source)
	{
		super(source);
	}
	
	public DEMatrix(int nRow, int nCol)
	{
		super(nRow, nCol);
	}

	public DEMatrix(int nRow, int nCol, double[] matrix)
	{
		super(nRow, nCol, matrix);
	}
	
	public void mul(Matrix3d mat3)
	{
		GMatrix gmat3 = new GMatrix(3,3);
		gmat3.set(mat3);
		mul(gmat3);
	}

	/**
	 * Requires mat to have three columns. An empty mat is a no-op. Otherwise its rows are copied
	 * below the existing ones, starting at row oldSize.
	 */
	public void append(DEMatrix mat) throws Exception
	{
		if(mat.getNumCol() != 3)
			throw new Exception("Invalid Matrix Dimension");
		if(mat.getNumRow() == 0)
			return;
		
		// setSize keeps the existing elements, so only the new rows at oldSize and after need
		// filling.
		int oldSize = getNumRow();
		setSize(oldSize + mat.getNumRow(), 3);
		mat.copySubMatrix(0,0, mat.getNumRow(),3, oldSize,0, this);
	}

	public void append(Vector3d vec3)
	{
		double[] d = {vec3.x,vec3.y,vec3.z};
		setSize(getNumRow()+1, getNumCol());
		setRow(getNumRow()-1, d);
	}

	public void append(Vector2d vec2)
	{
		// The third component is 1, which makes the stored row homogeneous.
		double[] d = {vec2.x,vec2.y,1.f};
		setSize(getNumRow()+1, getNumCol());
		setRow(getNumRow()-1, d);
	}

	public void append(GVector vec)
	{
		int size = vec.getSize();
		// Vectors shorter than 2 are ignored. A length-2 vector gets a third value of 1, and any
		// longer vector contributes only its first three elements.
		if(size < 2)
			return;
		if(vec.getSize() == 2)
		{
			double[] d = {vec.getElement(0), vec.getElement(1),1.f};
			setSize(getNumRow()+1, getNumCol());
			setRow(getNumRow()-1, d);
		}
		else
		{
			double[] d = {vec.getElement(0), vec.getElement(1),vec.getElement(2)};
			setSize(getNumRow()+1, getNumCol());
			setRow(getNumRow()-1, d);
		}
	}
}
