package edu.tufts.cs.geometry;

import java.util.HashMap;

/**
 * Reads the CSS-like parameter strings used by depth measures, proximity graphs and transforms:
 * "key: value; key: value;". Keys are lower-cased so they match ignoring case; a trailing ';' and
 * the spaces are optional.
 */
public class ParameterString {

	/**
	 * "Graph: beta; BETA : 1.4" gives {graph=beta, beta=1.4}. A null or empty string gives an empty
	 * map, and a segment with no ':' throws.
	 */
	public static HashMap<String, String> parse(String parameter) throws IllegalArgumentException
	{
		HashMap<String, String> values = new HashMap<String, String>();
		if(parameter == null)
			return values;
		for(String segment : parameter.split(";"))
		{
			if(segment.trim().length() == 0)
				continue;
			int colon = segment.indexOf(':');
			if(colon < 0)
				throw new IllegalArgumentException("Missing ':' in parameter string: " + segment.trim());
			values.put(segment.substring(0, colon).trim().toLowerCase(), segment.substring(colon + 1).trim());
		}
		return values;
	}

	/**
	 * The value of key as a number, or def when the key is absent; a value that is no number throws
	 * NumberFormatException.
	 */
	public static double getDouble(HashMap<String, String> values, String key, double def)
	{
		String value = values.get(key);
		if(value == null)
			return def;
		return Double.parseDouble(value);
	}
}
