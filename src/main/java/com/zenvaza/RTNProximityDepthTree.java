package com.zenvaza;

import java.util.Properties;

// PLACEHOLDER: to be written
public class RTNProximityDepthTree extends RenderTreeNode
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
		p.setProperty("name", "proximitydepthtree");
		p.setProperty("description", "TODO");
		return p;
	}
}
