/*
 * Shows the GPL text from a classpath resource in a read-only plain-text window that is created
 * once and shared by every caller.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Fake GPL screen, just displays a text view with gpl.txt in it.
 *
 */
public class DEGPL extends JFrame {

    private static final long serialVersionUID = -7982522987465832646L;
    /**
     * Created lazily by showGPL and reused; HIDE_ON_CLOSE keeps the window alive, so later calls
     * only show it again.
     */
    static DEGPL gplView = null;

    public DEGPL() {
        super("GNU Public License");
        setLayout(new BorderLayout());
        setSize(500,500);
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        
        JEditorPane content = new JEditorPane();
        content.setEditable(false);
        content.setMargin(new Insets(5,5,5,5));
        content.setContentType("text/plain");
        
        JScrollPane scroller = new JScrollPane(content);
        
        // Resolved relative to Guide's package, not this class's.
        URL url = Guide.class.getResource("resources/gpl.txt");
        try {
            content.setPage(url);
        } catch (IOException e) {
            e.printStackTrace();
        }

        add(scroller, BorderLayout.CENTER);

    }
    
    public static void showGPL(JFrame source) {
        if (gplView == null) {
            gplView = new DEGPL();
            
            // Position relative to the source window
            if (source != null) {
                // Positioned only on first creation, 30 pixels right and down from the requesting
                // window; later calls leave it wherever it was moved.
                gplView.setLocation(source.getX() + 30, source.getY() + 30);
            } else {
                gplView.setLocation(75,75);
            }
        }
        gplView.setVisible(true);
    }
    
}
