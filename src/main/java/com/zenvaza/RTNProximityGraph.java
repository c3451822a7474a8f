package com.zenvaza;

import java.util.Properties;

// PLACEHOLDER: to be written
public class RTNProximityGraph extends RenderTreeNode
{
	protected void setAttribute(String name, String value) throws Exception
	{
	}

	public void setDefaults()
	{
	}

	protected void process() throws Exception
	{
	}

	public static Properties getProperties()
	{
		Properties p = new Properties();
		p.setProperty("name", "proximitygraph");
		p.setProperty("description", "TODO");
		return p;
	}
}
