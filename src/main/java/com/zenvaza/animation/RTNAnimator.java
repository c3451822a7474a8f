/*
 * Parses the animation XML into one AnimationElement per child element of the animation element,
 * then parses the drawing XML and binds each element to the drawing node whose id matches. Each
 * animate() call steps every element once, and those steps edit the shared drawing DOM in place.
 * It then re-serializes that DOM into currentXML for callers to read.
 */
package com.zenvaza.animation;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RTNAnimator {
	private int frameCount;
	private int fps;
	private int currentFrame;
	private ArrayList<AnimationElement> translationList;
	/**
	 * Set true only when load meets an element named animation; without one the caller's frame
	 * loop never runs.
	 */
	private boolean hasFrames = false;
	private String XMLinterpolator;
	private String currentXML;
	/**
	 * Drawing DOM shared with every AnimationElement, whose transform() edits its attribute nodes
	 * in place.
	 */
	private org.w3c.dom.Document doc;

	RTNAnimator(String drawingXML, String animationXML) {
		translationList = new ArrayList<AnimationElement>();
		// Defaults come first so the framecount and fps attributes read by load can override them.
		// load must run before linkXML, which walks the elements load created.
		setDefaults();
		this.load(animationXML);
		this.linkXML(drawingXML);
	}

	public boolean hasFrames() {
		return this.hasFrames;
	}

	public int frameCount() {
		return frameCount;
	}

	public void setDefaults() {
		this.frameCount = 30;
		this.fps = 5;
		this.currentFrame = 0;
	}

	public void animate() {
		// With framecount 30, calls 1 to 30 each apply one step and the 31st only clears
		// hasFrames. The XML is still serialized below, so currentXML stays readable.
		if (currentFrame < frameCount) {
			for (int i = 0; i < translationList.size(); i++) {
				translationList.get(i).transform();
			}
			currentFrame++;
		} else {
			this.hasFrames = false;
		}

		DOMSource source = new DOMSource(doc);
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			StringWriter out = new StringWriter();
			Transformer transformer = transformerFactory.newTransformer();
			StreamResult result = new StreamResult(out);
			transformer.transform(source, result);
			// If serialization throws, currentXML keeps the previous frame's text, or null before
			// any success.
			this.currentXML = out.toString(); // provide a way to get the xml
												// back
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String currentXML() {
		return this.currentXML;
	}

	private void linkXML(String drawableXML) {
		// Load a new XML document - first as a DOM
		// attach new document to this object
		// for each animation element, link it to a node in it

		// Load a reference to our XML document
		DocumentBuilderFactory domFactory;
		domFactory = DocumentBuilderFactory.newInstance();
		domFactory.setNamespaceAware(true);
		DocumentBuilder builder;
		XPath xpath;

		try {
			// External general and parameter entities are switched off before the builder is made.
			domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = domFactory.newDocumentBuilder();
			doc = builder.parse(drawableXML);
			XPathFactory factory = XPathFactory.newInstance();
			xpath = factory.newXPath();

			for (int j = 0; j < translationList.size(); j++) {
				// the id is bound as an XPath variable rather than pasted into the expression
				final String targetId = translationList.get(j).getId();
				// The resolver answers any variable with this element's id; it is replaced before
				// each compile, so $id in pass j means element j's id.
				xpath.setXPathVariableResolver(variableName -> targetId);
				XPathExpression expr = xpath.compile("//*[@id=$id]");
				NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
				// Several matches only print a warning and the first in document order is used.
				// With none, item(0) is null, setNode throws, and the catch below ends linking for
				// the remaining elements.
				if (nodes.getLength() > 1)
					System.err
							.println("Found multiple elements with id="
									+ translationList.get(j).getId());
				translationList.get(j).setNode(nodes.item(0));
				// setParams builds a DEJInterpolator whatever class name is passed.
				translationList.get(j).setParams(frameCount, fps,
						"someclasshere");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A parse failure is printed and leaves the element list empty and hasFrames false.
	 */
	private void load(String xmlURL) {
		Document doc = null;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(xmlURL);

		} catch (SAXException sxe) {
			// Error generated during parsing
			sxe.printStackTrace();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (doc != null) {
			init(doc);
		}
	}

	private void init(Node xmlNode) {
		NodeList nList = xmlNode.getChildNodes();
		for (int i = 0; i < nList.getLength(); i++) {
			Node subNode = nList.item(i);
			// make sure it's not a \n or something dumb.
			if (subNode.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = subNode.getNodeName();
				// Any element not named animation becomes one AnimationElement, and its own
				// children are not searched. The animation element is recursed into instead.
				if (!"animation".equals(nodeName)) {

					AnimationElement rt = new AnimationElement();
					rt.load(subNode);
					translationList.add(rt);
				} else { // root node
					this.init(subNode);
					this.hasFrames = true;
				}
			}
		}

		// Attributes are read after the children. A Document has null attributes and returns here;
		// the animation element sets framecount and fps before linkXML hands them to the elements.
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
		if (name.compareToIgnoreCase("framecount") == 0) {
			this.frameCount = Integer.parseInt(value.trim());
		}
		if (name.compareToIgnoreCase("fps") == 0) {
			this.fps = Integer.parseInt(value.trim());
		}
		// Unlike the two checks above, this name match is case-sensitive.
		if (name.compareTo("xmlinterpolator") == 0) {
			this.XMLinterpolator = value;
		}
	}

	@Override
	public String toString() {
		String t = "";
		for (int i = 0; i < translationList.size(); i++) {
			t += translationList.get(i).toString() + "\n";

		}
		return t;
	}

}
