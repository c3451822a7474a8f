/*
 * Declares a single paint operation onto a Java2D context, given a point dimension.
 */
package com.zenvaza;

import java.awt.Graphics2D;

public interface Drawable
{
	public void draw(Graphics2D g2, double pointDim);
}
