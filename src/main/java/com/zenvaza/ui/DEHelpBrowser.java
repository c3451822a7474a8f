/*
 * Provides the application's help window: one shared frame with Guide, Reference and Examples tabs
 * and a button that opens a new document window. showHelp creates it on first use, then only
 * reshows it and brings it forward. Closing is routed through windowClosing to
 * DEApplication.hideHelp, because the frame itself is set to do nothing on close.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

/**
 * Help window with guide, reference and examples tabs.
 *
 */
public class DEHelpBrowser extends JFrame implements WindowListener {

    private static final long serialVersionUID = 7213863038720565098L;
    
    /**
     * Single shared instance, null until the first showHelp call.
     */
    static DEHelpBrowser help = null;
    
    JEditorPane newHtml;
    
    public static void showHelp() {
        if (help == null) {
            help = new DEHelpBrowser();            
            help.setVisible(true);
        }
        // Runs on every call, so an existing hidden window reappears and moves to the front.
        help.setVisible(true);
        help.toFront();
    }
    
    public DEHelpBrowser() {
        super("Depth Explorer Help (Prerelease)");
        setLayout(new BorderLayout());
        addWindowListener(this);
        
        JTabbedPane tabs = new JTabbedPane();
        
        Guide guide = new Guide();
        tabs.addTab("Guide", guide);
        Reference quickref = new Reference();
        tabs.addTab("Reference", quickref);
        Examples examples = new Examples();
        tabs.addTab("Examples", examples);
        
        // Center/main content
        add(tabs, BorderLayout.CENTER);
        
        // Bottom row, if you want to open a new window...
        JButton newBtn = new JButton("<html><font size='2'>Open a New DE Document...</font></html>");
        add(newBtn, BorderLayout.SOUTH);
        // Each press opens a fresh untitled document through the same factory as File > New.
        newBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                DEDocument.createDEDocument();
            }
            
        });
        
        // Set bounds
        setBounds(75,75, 600, 500);
        // The close button alone does nothing; windowClosing passes the close to DEApplication.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }

    public void windowActivated(WindowEvent arg0) {}

    public void windowClosed(WindowEvent arg0) {}

    public void windowClosing(WindowEvent arg0) {
        DEApplication.hideHelp();
    }

    public void windowDeactivated(WindowEvent arg0) {}

    public void windowDeiconified(WindowEvent arg0) {}

    public void windowIconified(WindowEvent arg0) {}

    public void windowOpened(WindowEvent arg0) {}
}
