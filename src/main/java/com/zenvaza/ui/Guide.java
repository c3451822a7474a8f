/*
 * Help browser that pairs a list of guide pages on the left with an HTML viewer on the right.
 * Choosing a list entry loads the page of that name from a resources folder beside this class.
 * Following a link inside a page instead selects the matching list entry, and that selection
 * change loads the page. The list, its backing Vector and the viewer are shared state that all of
 * these paths read.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Guide extends JPanel implements HyperlinkListener, ListSelectionListener {

	private static final long serialVersionUID = 4280550800523326263L;
	JEditorPane content;
	JList index = new JList();
	Vector <ListItem> indexItems;
	
	/**
	 * Pairs a title with a resource file name; toString returns the title, which is what the JList
	 * shows.
	 */
	class ListItem {
		public ListItem(String title, String url) {
			this.title = title;
			this.url = url;
		}
		String title;
		String url;
		public String toString() {
			return title;
		}
	}
	
	public Guide() {
		
	    super(new BorderLayout());
	    
		// our selectable "table of contents"
	    
	    initTutorialPages(index);
		index.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The first entry is selected before the listener is added, so valueChanged does not fire
		// while content is still unset; the first page is loaded explicitly below.
		index.setSelectedIndex(0);
		index.addListSelectionListener(this);
		index.setPreferredSize(new Dimension(150, 150));
		JScrollPane scroller = new JScrollPane(index);
		add(scroller, BorderLayout.WEST);
		
		// our html area
		
		content = new JEditorPane();
		content.setEditable(false);
		content.setMargin(new Insets(4, 4, 4, 4));
		content.addHyperlinkListener(this);
        content.setContentType("text/html");
        
        scroller = new JScrollPane(content);
        add(scroller, BorderLayout.CENTER);
        
        ListItem item = (ListItem)index.getSelectedValue();
        if (item != null) loadResourceIntoViewer(item.url);
        
	}

	void initTutorialPages(JList list) {
		indexItems = new Vector <ListItem> ();
		indexItems.add(new ListItem("Table of Contents", "toc.html"));
		indexItems.add(new ListItem("Getting Started", "gettingstarted.html"));
		indexItems.add(new ListItem("Intro to Depth", "datadepth.html"));
		indexItems.add(new ListItem("Depth Explorer Overview", "overview.html"));
		indexItems.add(new ListItem("Intro to SceneTree", "scenetree.html"));
		indexItems.add(new ListItem("Intro to XML", "xml.html"));
		indexItems.add(new ListItem("Constructing a Data Set", "dataset.html"));
		indexItems.add(new ListItem("Adding Visualizations", "visualizations.html"));
		list.setListData(indexItems);
	}
	
	void loadResourceIntoViewer(String name) {
        // A relative resource name resolves against this class's package.
        URL url = Guide.class.getResource("resources/" + name);
		try {
			content.setPage(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selects the entry whose file name ends the clicked URL, e.g. a link to
	 * .../resources/overview.html selects "Depth Explorer Overview", and the selection change then
	 * loads it. A URL that matches no entry leaves the viewer unchanged.
	 */
	public void updateContent(URL url) {
		for (ListItem item : indexItems) {
			if (url.toString().endsWith(item.url)) {
				index.setSelectedValue(item, true);
			}
		}
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
			return;
		}
		// The page is not loaded here; it loads through valueChanged once the list selection
		// moves.
		updateContent(e.getURL());
	}

	public void valueChanged(ListSelectionEvent e) {
		// With SINGLE_SELECTION the list holds at most one selected item.
		ListItem item = (ListItem)index.getSelectedValue();
		loadResourceIntoViewer(item.url);
	}
}
