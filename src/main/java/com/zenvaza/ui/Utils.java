package com.zenvaza.ui;

import java.io.File;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class Utils {

	/**
	 * The extension with its dot, lower case: "Scene.DepthML" gives ".depthml". A name with no dot,
	 * or ending in one, gives null.
	 */
	public static String getExtension(File f) {
		String name = f.getName();
		int i = name.lastIndexOf('.');
		if (i > 0 && i < name.length() - 1) {
			return name.substring(i).toLowerCase();
		}
		return null;
	}

	/**
	 * Null when the text is well-formed XML, else the parser's message with its line.
	 */
	public static String getAnyXMLParseError(String xml) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// The default handler would print every error of every keystroke; this one only throws.
			builder.setErrorHandler(new DefaultHandler());
			builder.parse(new InputSource(new StringReader(xml)));
			return null;
		} catch (SAXParseException e) {
			return "Line " + e.getLineNumber() + ": " + e.getMessage();
		} catch (Exception e) {
			return e.getMessage();
		}
	}
}
