package com.zenvaza;

import com.zenvaza.registrar.Registrar;

import edu.tufts.cs.geometry.ComputationUnit;

import java.awt.Color;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One element of a DepthML scene. A node renders its children first, gathers all their points and
 * shapes into ps, then runs its own process() on them.
 */
public abstract class RenderTreeNode implements ComputationUnit
{
	protected PointSet ps = new PointSet();
	protected ArrayList<RenderTreeNode> children = new ArrayList<RenderTreeNode>();

	/**
	 * Called once before load, so attributes the element leaves out keep these values.
	 */
	public abstract void setDefaults();

	protected abstract void setAttribute(String name, String value) throws Exception;

	protected abstract void process() throws Exception;

	/**
	 * Every XML attribute goes to setAttribute, and each child element becomes a child node of
	 * the type registered under its name. An unknown element throws.
	 */
	public void load(Node xmlNode) throws Exception
	{
		NamedNodeMap attrs = xmlNode.getAttributes();
		if(attrs != null)
		{
			for(int i = 0; i < attrs.getLength(); i++)
			{
				Node attr = attrs.item(i);
				setAttribute(attr.getNodeName().trim(), attr.getNodeValue());
			}
		}

		NodeList nList = xmlNode.getChildNodes();
		for(int i = 0; i < nList.getLength(); i++)
		{
			Node subNode = nList.item(i);
			// Text, comments and white space between elements are skipped.
			if(subNode.getNodeType() != Node.ELEMENT_NODE)
				continue;
			RenderTreeNode child = (RenderTreeNode) Registrar.getInstance("rendertreenode", subNode.getNodeName());
			child.setDefaults();
			child.load(subNode);
			children.add(child);
		}
	}

	/**
	 * Children render in document order; their points and shapes are appended to ps before
	 * process() runs.
	 */
	public void render() throws Exception
	{
		ps.empty();
		for(RenderTreeNode child : children)
		{
			child.render();
			ps.append(child.ps);
		}
		process();
	}

	/**
	 * 1 to 4 comma-separated components in [0,1], read as L, LA, RGB or RGBA: "0.5" is mid grey,
	 * "1, 0, 0" red. Any other count throws.
	 */
	public static Color colorFromString(String value) throws Exception
	{
		String[] parts = value.split(",");
		float[] c = new float[parts.length];
		for(int i = 0; i < parts.length; i++)
			c[i] = Float.parseFloat(parts[i].trim());

		switch(c.length)
		{
		case 1: return new Color(c[0], c[0], c[0]);
		case 2: return new Color(c[0], c[0], c[0], c[1]);
		case 3: return new Color(c[0], c[1], c[2]);
		case 4: return new Color(c[0], c[1], c[2], c[3]);
		default: throw new Exception("A color needs 1 to 4 components: " + value);
		}
	}
}
