/*
 * Holds a fixed list of bundled example documents in a static list and shows them as an HTML page
 * of titles, links and descriptions. init must run before any of the other static methods, because
 * each of them reads that list. Opening an example reads its file from the classpath and hands the
 * text to DEDocument, which creates a new document. The hrefs on the page are plain list indexes,
 * which hyperlinkUpdate parses back and passes to openExample.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class Examples extends JPanel implements HyperlinkListener {

	/**
	 * Shared by every caller, both this panel and the welcome window; null until init runs.
	 */
	static ArrayList <Example> examples;
	
	private static final long serialVersionUID = -4280191543341966566L;
	
	static class Example {
		public String filename;
		public String title;
		public String description;
	}
	
	public Examples() {
		
		super(new BorderLayout());
		
		JEditorPane content = new JEditorPane();
		content.setMargin(new Insets(4, 4, 4, 4));
		content.setEditable(false);
		content.addHyperlinkListener(this);
        content.setContentType("text/html");
		// getHTML reads the example list, so init must have run before this panel is built.
		content.setText(getHTML());
		JScrollPane scroller = new JScrollPane(content);
		add(scroller, BorderLayout.CENTER);

	}

	String getHTML() {
		String retval = "<html><h1>Examples</h1>";
        for (int i = 0; i < exampleCount(); i++) {
        	retval += "<h2>" + Examples.exampleTitle(i) + "</h2>";
        	// The href is just the list index, e.g. '0' for the first example, parsed back in
        	// hyperlinkUpdate.
        	retval += "<a href='" + String.valueOf(i) + "'>Open in a new DE window...</a><br>";
        	retval += "<p>" + Examples.exampleDescription(i) + "</p>";
        }
        retval += "</html>";
        return retval;
	}
	
	public static void init() {
		// Each call replaces the list with a fresh one, so repeated calls do not duplicate
		// entries.
		examples = new ArrayList <Example> ();
		Example ex;
		
		ex = new Example();
		ex.filename = "example-smiley.depthml";
		ex.title = "Smiley Face";
		ex.description = "forthcoming...";
		examples.add(ex);
		
		ex = new Example();
		ex.filename = "example-l1flaws.depthml";
		ex.title = "L1 Depth Flaws";
		ex.description = "forthcoming...";
		examples.add(ex);
		
		ex = new Example();
		ex.filename = "example-usingpca.depthml";
		ex.title = "Using PCA";
		ex.description = "forthcoming...";
		examples.add(ex);
		
		ex = new Example();
		ex.filename = "example-l1pcal1comp.depthml";
		ex.title = "L1 / PCA-L1 Comparison";
		ex.description = "forthcoming...";
		examples.add(ex);

		ex = new Example();
		ex.filename = "example-multimodal.depthml";
		ex.title = "Multimodal Distributions";
		ex.description = "forthcoming...";
		examples.add(ex);
		
		ex = new Example();
		ex.filename = "example-proxtree.depthml";
		ex.title = "Proximty Depth Tree";
		ex.description = "forthcoming...";
		examples.add(ex);
		
		ex = new Example();
		ex.filename = "example-proxcomparison.depthml";
		ex.title = "Proximty Depth Comparison";
		ex.description = "forthcoming...";
		examples.add(ex);
		
	}
	
	public static int exampleCount() {
		return examples.size();
	}
	
	public static String exampleTitle(int index) {
		return examples.get(index).title;
	}
	
	public static String exampleDescription(int index) {
		return examples.get(index).description;
	}
	
	/**
	 * A resource that cannot be found yields an empty string, which is still passed on to create a
	 * document.
	 */
	public static void openExample(int index) {
		String content = exampleContent(index);
		DEDocument.createDEDocumentWithContent(content);
	}
	
	public static String exampleContent(int index) {
        // getResourceAsStream resolves a relative path against this class's package, so the files
        // sit in a resources folder beside it on the classpath.
        String path = "resources/" + examples.get(index).filename;
        InputStream is = Examples.class.getResourceAsStream(path);
        if (is == null) {
        	System.err.println("Failed to load example document at: " + path);
        	// A missing resource is reported on standard error and gives an empty string instead
        	// of throwing.
        	return "";
        } else {
        	byte[] bytes = null;
        	try {
        		bytes = is.readAllBytes();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        	// The bytes are decoded with the platform default charset, and trim drops leading and
        	// trailing whitespace.
        	String content = new String(bytes);
        	return content.trim();
        }
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		
		// The description holds the bare index written by getHTML.
		int index = Integer.valueOf(e.getDescription());
		openExample(index);
	}
}
