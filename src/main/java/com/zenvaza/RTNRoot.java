package com.zenvaza;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The <canvas> element: the root of a scene, and what the canvas and DEAnimate draw.
 */
public class RTNRoot extends RenderTreeNode implements Drawable
{
	/**
	 * Replaces the children with those of the given document. On an error the children read so
	 * far stay, and the exception goes to the caller.
	 */
	public void loadFromString(String xml) throws Exception
	{
		children.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(new StringReader(xml)));
		setDefaults();
		load(doc.getDocumentElement());
	}

	/**
	 * Errors of the nodes are printed, not thrown, so a bad scene leaves the program running with
	 * whatever was rendered.
	 */
	@Override
	public void render()
	{
		try
		{
			super.render();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void draw(Graphics2D g2, double pointDim)
	{
		ps.renderToContext(g2, pointDim);
	}

	/**
	 * Draws into an image at scale pixels per unit, y upward, with center at the image's middle.
	 */
	public void draw(BufferedImage image, double pointDim, double scale, Point2D center)
	{
		Graphics2D g2 = image.createGraphics();
		g2.translate(image.getWidth() / 2.0, image.getHeight() / 2.0);
		g2.scale(scale, -scale);
		g2.translate(-center.getX(), -center.getY());
		draw(g2, pointDim);
		g2.dispose();
	}

	public void setDefaults()
	{
	}

	protected void setAttribute(String name, String value) throws Exception
	{
	}

	protected void process()
	{
	}
}
