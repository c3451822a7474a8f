package com.zenvaza.animation;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One animation step tied to one drawing element by id: either a single attribute target, or a map
 * of targets when "value" holds "key: val" pairs.
 */
public class AnimationElement {
	private String id;
	private String attr;
	private String itemName;
	private int frame;
	private int value;
	private int frameCount;
	private int fps;
	private int currentFrame = 0;
	private boolean animateMultiple = false;
	private Hashtable<String, String> tItems = new Hashtable<String, String>();
	private Node myNode;

	private XMLinterpolator interpolate;

	public void transform() {
		// find attribute
		// get value
		// add something
		// write value

		NamedNodeMap n = myNode.getAttributes();
		String currentValue = "-1";
		int nodeIndex = -1;

		if (!animateMultiple) {
			// Find the attribute we want:
			for (int i = 0; i < n.getLength(); i++) {
				// Names match case-insensitively and the first match wins.
				if (n.item(i).getNodeName().compareToIgnoreCase(attr) == 0) {
					nodeIndex = i;
					break;
				}
			}
			// we found it
			if (nodeIndex != -1) {
				try {
					currentValue = n.item(nodeIndex).getNodeValue();
					// The element's node name is the field, and frame is frames left; it counts down
					// to 1, so the last step lands on the end value and later steps keep it there.
					String newVal = interpolate
							.interpolateItem(attr, itemName,
									currentValue,
									String.valueOf(value), frame);
					n.item(nodeIndex).setNodeValue(newVal);
					if (frame > 1) frame--;
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			} else {
				System.err
						.println("transform(): Could not find attribute to animate: "
								+ attr);
				return;
			}
		} else {
			// We deal with a list of transform targets.
			// they all exist in the value string:

			Enumeration<String> keys = tItems.keys();
			String newVal = "";
			String valString = "";
			String newValString = "";

			// There is no break, so if several attributes are named "value" ignoring case, the
			// last one is used.
			for (int i = 0; i < n.getLength(); i++) {
				if (n.item(i).getNodeName().compareToIgnoreCase("value") == 0) {
					valString = n.item(i).getNodeValue();
					nodeIndex = i;
				}
			}
			// A missing and an empty "value" attribute are treated alike.
			if (valString.isEmpty()) {
				System.err
						.println("transform(): Could not find a value string in "
								+ myNode.getNodeName());
				return;
			}

			// Hashtable order sets the order of pairs in the rebuilt string, and fields not in
			// tItems are dropped from it.
			while (keys.hasMoreElements()) {
				String currentKey = keys.nextElement();
				currentValue = extractValue(currentKey, valString);
				try {

					newVal = interpolate.interpolateItem(attr, currentKey,
							currentValue, tItems.get(currentKey), frame);
					// and now, recreate the 'value' string.
					newValString = newValString + currentKey + ": " + newVal
							+ "; ";

				} catch (Exception e) {
					e.printStackTrace();
					// After a failed pair nothing is written, so the node keeps its previous
					// string.
					return;
				}
				// finished when there are no more values to work with

			}
			n.item(nodeIndex).setNodeValue(newValString);
			if (frame > 1) frame--;
		}
		currentFrame++;
	}

	public String getId() {
		return this.id;
	}

	public void setNode(Node n) {
		this.myNode = n;
		itemName = n.getNodeName();
	}

	public void setParams(int framecount, int fps, String interpolateClass) {
		this.fps = fps;
		this.frameCount = framecount;
		this.interpolate = new DEJInterpolator();
	}

	public void load(Node xmlNode) {
		NamedNodeMap attrs = xmlNode.getAttributes();
		Node attr = null;
		if (attrs == null)
			return;

		for (int i = 0; i < attrs.getLength(); i++) {
			attr = attrs.item(i);

			String name = attr.getNodeName().trim();
			String value = attr.getNodeValue().trim();
			setAttribute(name, value);
		}
	}

	private void setAttribute(String name, String value) {
		if (name.compareToIgnoreCase("id") == 0) {
			this.id = value.trim();
		}
		if (name.compareToIgnoreCase("attribute") == 0) {
			this.attr = value.trim();
		}
		if (name.compareToIgnoreCase("frame") == 0) {
			this.frame = Integer.parseInt(value.trim());
		}
		if (name.compareToIgnoreCase("value") == 0) {
			// A colon at index 0 does not count, so ":5" goes to parseInt and throws.
			if (value.indexOf(":") > 0) {
				this.parseValue(value);
				animateMultiple = true;
			} else {
				this.value = Integer.parseInt(value);
			}
		}
	}

	/**
	 * Each segment needs a colon, or parts[1] throws. "cloud: 40; xtrans: 1.5" with field "xtrans"
	 * gives "1.5". The trailing "; " that transform writes adds no empty segment, because split
	 * drops trailing empty strings.
	 */
	private String extractValue(String field, String transformString) {
		// TODO: Lots of error checking.
		// Extract the value of the transform field indicated.

		// This should be a useful method, as it should be useful throughout the
		// system, too.
		String[] matches = transformString.split("\\s*;\\s*");
		String[] parts;
		for (int i = 0; i < matches.length; i++) {
			parts = matches[i].split("\\s*:\\s*");
			parts[0] = parts[0].trim();
			parts[1] = parts[1].trim();

			if (parts[0].toLowerCase().compareToIgnoreCase(field) == 0) {
				return parts[1].toLowerCase();
			}
		}
		// If we didn't find the field we're looking for, then return something
		// bad -
		System.err.println("extractValue: could not find " + field + " in "
				+ transformString);
		return "-1";
	}

	private void parseValue(String transformString) {
		// parse transform string.
		String[] matches = transformString.split("\\s*;\\s*");
		String[] parts;
		for (int i = 0; i < matches.length; i++) {
			parts = matches[i].split("\\s*:\\s*");
			parts[0] = parts[0].trim();
			parts[1] = parts[1].trim();

			// Keys and end values are lowercased, and a repeated key keeps its last value.
			tItems.put(parts[0].toLowerCase(), parts[1].toLowerCase());
		}
	}

	@Override
	public String toString() {
		String t;
		if (animateMultiple) {
			t = tItems.toString();
		} else
			t = attr + "," + value;
		return t;
	}
}
