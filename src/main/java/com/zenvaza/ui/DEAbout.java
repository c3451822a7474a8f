/*
 * Shows one shared About window whose HTML content is loaded from a resource. Activating any link
 * in it opens the GPL window instead of following the link.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DEAbout extends JFrame implements HyperlinkListener {
    private static final long serialVersionUID = -7982522987465832646L;


    // handle to idiomatic about frame
    static DEAbout aboutBox = null;

    public DEAbout() {
	super("About Depth Explorer");
	setLayout(new BorderLayout());
	setSize(250,250);
	// Hiding rather than disposing lets showAbout reuse the same frame after the user closes it.
	setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
	JEditorPane content = new JEditorPane();
	content.setEditable(false);
	content.setMargin(new Insets(5,5,5,5));
	content.setContentType("text/html");
	content.addHyperlinkListener(this);
	
	// The path is resolved relative to Guide's package; if setPage throws, the trace is printed
	// and the window still opens with an empty pane.
	URL url = Guide.class.getResource("resources/about.html");
	try{ content.setPage(url); } catch (IOException e) { e.printStackTrace(); }	
	
	add(content, BorderLayout.CENTER);
    }

    public static void showAbout(JFrame source) {
	// The frame is built only on the first call, so the position offset applies only then; later
	// calls just show it again where it was left.
	if (aboutBox == null) {
	    aboutBox = new DEAbout();
	    if (source != null) {
		aboutBox.setLocation(source.getX()+30, source.getY()+30);
	    } else {
		aboutBox.setLocation(75, 75);
	    }
	}
	aboutBox.setVisible(true);
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
	if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) return;
	DEGPL.showGPL(this);
    }
}
