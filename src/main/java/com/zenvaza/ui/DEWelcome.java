/*
 * Shows a startup window that offers the documentation, a blank document, a bundled example or a
 * recent file, and stores in user preferences whether the window should appear at startup. The
 * constructor builds the window and fills an HTML pane from getHTML. The link targets in that page
 * are short codes, and hyperlinkUpdate decodes them to choose an action before it disposes of the
 * window. The show-at-startup flag lives under one preferences key; it is read to set the checkbox
 * and written back each time the checkbox is toggled.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DEWelcome extends JFrame implements HyperlinkListener {

	private static final long serialVersionUID = 7743680733613689014L;
	/**
	 * Preferences key for the startup flag, stored in the user node for this class's package.
	 */
	final static String key = "shouldshowwelcome";
	
	static boolean getShowWelcome() {
		Preferences prefs = Preferences.userNodeForPackage(DEWelcome.class);
		// With nothing stored yet the flag reads true, so the window shows on a first run.
		return prefs.getBoolean(key, true);
	}
	
	public static void setShowWelcome(boolean shouldShowWelcome) {
		Preferences prefs = Preferences.userNodeForPackage(DEWelcome.class);
		prefs.putBoolean(key, shouldShowWelcome);
	}
	
	public DEWelcome() {
	
		super("Welcome");
		
		setBackground(Color.WHITE);
		
		setSize(400, 430);
		setLayout(new BorderLayout());
		setLocationRelativeTo(null);
		setResizable(false);
		// Only the window's close button exits the application; following a link calls dispose,
		// which closes the window without exiting.
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		
		JLabel welcomeLbl = new JLabel("<html><h1>&nbsp;Welcome to Depth Explorer</h1></html>");
		welcomeLbl.setBackground(Color.WHITE);
		welcomeLbl.setOpaque(true);
		add(welcomeLbl, BorderLayout.NORTH);
		
		final JCheckBox showAgain = new JCheckBox("Show the welcome screen at startup");
		showAgain.setBackground(Color.WHITE);
		showAgain.setSelected(DEWelcome.getShowWelcome());
		showAgain.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JCheckBox box = (JCheckBox)event.getSource();
				// Each toggle is written to preferences at once, with no separate save step.
				DEWelcome.setShowWelcome(box.isSelected());
			}
		});
		add(showAgain, BorderLayout.SOUTH);
		
		JEditorPane links = new JEditorPane();
		links.setEditable(false);
		links.addHyperlinkListener(this);
		links.setContentType("text/html");
		links.setText(getHTML());
		add(links, BorderLayout.CENTER);
		
	}
	
	/**
	 * Builds the page as HTML whose hrefs are codes rather than URLs: "help", "skip", "ex" plus an
	 * example index, or "rd" plus a position in the recent list, e.g. "ex2" for the third example.
	 * Examples.init must already have run, since exampleCount reads the list it builds.
	 */
	String getHTML() {
		
		int i;
		String retval = "<html>";
		
		retval += "<p>How would you like to start?</p>";
		retval += "<table cellpadding='5' cellspacing='5'>";
		retval += "<tr><td bgcolor='#dddddd'><a href='help'><b>View Documentation</b></a></td></tr>";
		retval += "<tr><td bgcolor='#dddddd'><a href='skip'><b>New Blank Document</b></a></td></tr>";
		
		retval += "<tr><td bgcolor='#dddddd'>Open Example Document...<br><font size='3'>";
		for (i = 0; i < Examples.exampleCount(); i++) {
			retval += "<a href='ex" + String.valueOf(i) + "'>" + Examples.exampleTitle(i) + "</a><br>";
		}
		retval += "</font></td></tr>";
		
		retval += "<tr><td bgcolor='#dddddd'>Open a Recent Document...<br><font size='3'>";
		File[] files = DEApplication.getRecentDocuments();
		if (files.length > 0) {
			i = 0;
			for (File file : files) {
				// i counts up from 0 in the array's order, so "rd0" names files[0];
				// hyperlinkUpdate relies on this order.
				retval += "<a href='rd" + String.valueOf(i++) + "'>" + file.getName() + "</a><br>";
			}
		} else {
			retval += "no recent docs<br/>";
		}
		retval += "</font></td></tr>";
		
		retval += "</table>";
		retval += "</html>";
		
		return retval;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			// The hrefs are bare codes, so the description string, not a URL, carries them.
			String desc = event.getDescription();
			if (desc.equals("skip")) {
				DEDocument.createDEDocument();
			}
			if (desc.equals("help")) {
				DEApplication.showHelp();
			}
			if (desc.startsWith("ex")) {
				// The number follows the two-letter prefix, so "ex3" gives index 3.
				int index = Integer.valueOf(desc.substring(2));
				Examples.openExample(index);
			}
			if (desc.startsWith("rd")) {
				int index = Integer.valueOf(desc.substring(2));
				// The recent list is read again here and indexed by the position written into the
				// link.
				File[] files = DEApplication.getRecentDocuments();
				DEApplication.openRecentDocument(files[index]);
			}
			// Any activated link closes the window, whichever action it chose.
			dispose();
		}
	}
}
