/*
 * Runs one editor window for a DEPTHML document: a text area on the left, with a render bar above
 * it and a parse-error strip below, and a DECanvas on the right, inside a split pane. Every edit
 * reaches the DocumentListener methods, which set the dirty flag and reparse the whole text to
 * update the valid/invalid status and the Render button. Render feeds the text to an RTNRoot and
 * repaints the canvas. Windows are built only through the static factories, which register them
 * with DEApplication. The dirty flag, gated by checkDirty, drives the save prompt shared by Open,
 * Exit and window closing, and Save falls back to Save As while no file is set.
 */
package com.zenvaza.ui;

import com.zenvaza.RTNRoot;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/*
 *  This is a single document in Depth Explorer. It opens a
 *  window, allowing the editing of a single DEPTHML file.
 */

public class DEDocument extends JFrame implements DocumentListener, WindowListener {

    private static final long serialVersionUID = 6569256012711355586L;
    
    // XML related data
    RTNRoot root;      // XML document itself
    /**
     * Same model as editor.getDocument(); save() reads its text from here and the undo listener is
     * attached to it.
     */
    Document doc;       // Editor text/model
    DECanvas canvas;    // XML canvas view object
    /**
     * Holds only the starter text that the constructor inserts; later edits live in doc, not here.
     */
    String data;        // String representation of XML document
    
    // Visual components
    JTextArea editor;   // Text editor component (left)
    JToolBar renderBar; // Render/status...
    JMenuBar menuBar;   // Menu
    JButton renderBtn;  // Render button
    JLabel statusLbl;   // Is the XML valid?
    JLabel parseErrorLbl;   // Possible parsing errors
    JScrollPane scroller;
    JMenu fileMenu;
    JMenu windowMenu;
    /**
     * Created once in setupMenus and re-added by every rebuildFileMenu, so the document listeners'
     * setEnabled calls reach whichever File menu currently holds it.
     */
    JMenuItem saveMenuItem;
    
    // Document stuff
    String documentName;                /* Untitled 1, etc. */
    /**
     * Keyed by each Action's NAME value, such as "cut-to-clipboard"; setupMenus looks up four of
     * these, so createActionTable must run before it.
     */
    HashMap<Object, Action> actions;    /* Editor actions by name */
    protected UndoAction undoAction;
    protected RedoAction redoAction;
    /**
     * Shared by both actions and the edit listener. It only receives edits made after the
     * constructor's initial insert, so the starter text cannot be undone.
     */
    protected UndoManager undo = new UndoManager();
    File currentFile = null;            // Null if unsaved
    /**
     * Set by the document listeners only while checkDirty is true; cleared after a successful
     * save, after a load and at the end of the constructor.
     */
    boolean dirty = false;              // If we have unsaved changes
    /**
     * The factories turn this off while they fill the editor programmatically, so supplied text
     * does not count as a user change.
     */
    boolean checkDirty = true;          // For updating documents
    
    // For cascading new windows
    static int lastWindowX = 40;
    /**
     * Shared by all windows. Each constructor adds 20 to both values before using them, so the
     * first window opens at (60, 60), the second at (80, 80), and so on; the values are never
     * reset.
     */
    static int lastWindowY = 40;
    
    // For creating 'Untitled 1', 'Untitled 2', etc.
    static int untitledNo = 1;    
    
    private final String validString = "  Valid XML";
    private final String invalidString = "  Invalid XML";

     /* Define undo and redo data. */
    protected class MyUndoableEditListener implements UndoableEditListener {
        
        /**
         * Every text edit is recorded, then both actions refresh: a new edit enables Undo and,
         * because UndoManager drops pending redos when an edit is added, it can also disable Redo.
         */
        public void undoableEditHappened(UndoableEditEvent e) {
            undo.addEdit(e.getEdit());
            undoAction.updateUndoState();
            redoAction.updateRedoState();
        }
    }
    
    /** Undo an edit */
    class UndoAction extends AbstractAction {
        private static final long serialVersionUID = -3416155595971887939L;

        public UndoAction() {
            super("Undo");
            setEnabled(false);
        }

        /**
         * A failed undo is only logged. The state refresh below still runs so the labels match the
         * manager, and Redo is refreshed because an undo makes a redo available.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                undo.undo();
            } catch (CannotUndoException ex) {
                System.err.println("Unable to undo: " + ex);
                ex.printStackTrace();
            }
            updateUndoState();
            redoAction.updateRedoState();
        }

        /**
         * While an undo exists, the label follows the manager's presentation name for it; when
         * none exists, the action is disabled and falls back to plain "Undo".
         */
        protected void updateUndoState() {
            if (undo.canUndo()) {
                setEnabled(true);
                putValue(Action.NAME, undo.getUndoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, "Undo");
            }
        }
    }

    /** Redo an edit */
    class RedoAction extends AbstractAction {
        private static final long serialVersionUID = -3949501608018439718L;

        public RedoAction() {
            super("Redo");
            setEnabled(false);
        }

        /**
         * Mirror of UndoAction.actionPerformed: redo, then refresh both actions, since a redo
         * makes another undo available.
         */
        public void actionPerformed(ActionEvent e) {
            try {
                undo.redo();
            } catch (CannotRedoException ex) {
                System.out.println("Unable to redo: " + ex);
                ex.printStackTrace();
            }
            updateRedoState();
            undoAction.updateUndoState();
        }

        protected void updateRedoState() {
            if (undo.canRedo()) {
                setEnabled(true);
                putValue(Action.NAME, undo.getRedoPresentationName());
            } else {
                setEnabled(false);
                putValue(Action.NAME, "Redo");
            }
        }
    }    

    /**
     * Private so that windows are made only through the static factories.
     */
    private DEDocument() {
        super("Depth Explorer " + DEApplication.longVersion);
        setLayout(new BorderLayout());
        // windowClosing handles closing and can keep the window open after the save prompt; any
        // other default would close the frame even when the user picks Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(this);        
        setMinimumSize(new Dimension(500,300));
        
        // Create new document title
        documentName = "Untitled " + String.valueOf(untitledNo++);
        
        // Canvas
        canvas = new DECanvas();
        
        // Editor
        editor = new JTextArea();
        editor.setCaretPosition(0);
        editor.setMargin(new Insets(2, 2, 2, 2));
        editor.setBorder(null);
        // Registered here, but no events arrive until the insertString further down.
        editor.getDocument().addDocumentListener(this);
        parseErrorLbl = new JLabel();
        parseErrorLbl.setOpaque(true);
        parseErrorLbl.setBackground(Color.YELLOW);
        parseErrorLbl.setSize(10, 5);
        
        // Render button and status bar
        renderBar = new JToolBar();
        renderBar.setFloatable(false);
        renderBar.setRollover(true);
        renderBar.setMargin(new Insets(5,5,3,5));
        renderBar.setBackground(new Color(187,255,179));
        renderBtn = new JButton("Render");
        renderBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {                
                render();                
            }
            
        });
        renderBar.add(renderBtn);
        // Starts out showing valid; the reparse triggered by the starter insert replaces this with
        // the real status.
        statusLbl = new JLabel(validString);
        renderBar.add(statusLbl);
               
        // Document used for data (w/ scrollbar)
        doc = editor.getDocument();
        scroller = new JScrollPane(editor);
        
        // Left side panel
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(scroller, BorderLayout.CENTER);
        leftPanel.add(renderBar, BorderLayout.NORTH);
        leftPanel.add(parseErrorLbl, BorderLayout.SOUTH);
        
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                leftPanel, canvas);
        splitPane.setOneTouchExpandable(true);
        // Gives the editor side 300 pixels of the initial 700-pixel-wide window.
        splitPane.setDividerLocation(300);
        
        //// INITIALIZE DATA ////
        
        // Cascade the new window and set its bounds
        setBounds(lastWindowX +=20, lastWindowY+=20, 700, 500);
        
        // Some data to start out with
        data = "<?xml version='1.0'?>\n" +
               "<canvas>\n" +
               "  <shade measure='chp' color='1,0,0'>\n" +
               "    <transform value='yscale: 0.2;'>\n" +
               "    <cloud type='normal' count='400' />\n" +
               "  </transform>\n" +
               "  </shade>\n" +
               "</canvas>\n";
        // One RTNRoot per window, added to the canvas once; render() reloads this same object
        // instead of replacing it.
        root = new RTNRoot();
        canvas.add(root);
        
        // Set up editor actions
        createActionTable(editor);
       
        // Menu
        setupMenus();

        // Populate the editor
        try {
            // Fires insertUpdate, so it must follow setupMenus (which creates saveMenuItem) and
            // the creation of statusLbl, renderBtn and parseErrorLbl. The insert also sets dirty,
            // which is reset at the end of the constructor.
            doc.insertString(0, data, null);
        } catch (BadLocationException e) {
            System.err.println("Couldn't insert initial text.");
            e.printStackTrace();
        }
        
        // Lastly, enable undo support
        doc.addUndoableEditListener(new MyUndoableEditListener());
        
        // Add components
        add(splitPane, BorderLayout.CENTER);
        
        // Initially this should not be dirty
        dirty = false;
    }
    
    /**
     * Try to load an existing DEPTHML file, otherwise return
     * with failure (i.e. don't create window).
     */
    public static boolean tryOpenDocument(File file) {
        // The file is read here only to check that it can be opened. On null, no window is created
        // and false is returned; load() below reads the file again through currentFile.
        String text = load(file);
        if (text != null) {
            DEDocument doc = new DEDocument();
            doc.checkDirty = false; // Don't mark this new doc as dirty yet
            doc.currentFile = file;
            doc.load();
            doc.checkDirty = true;
            doc.dirty = false;
            doc.setVisible(true);
            DEApplication.openedDocument(doc);
            return true;
        }
        return false;
    }
    
    /**
     * Overrides JFrame.getTitle to join the document name with the version. The frame's own title
     * field keeps the constructor's "Depth Explorer" string until saveAs copies this value in with
     * setTitle.
     */
    public String getTitle() {
        return(documentName + " - Depth Explorer " +
               DEApplication.longVersion);
    }
    
    public File getFile() {
        return currentFile;
    }
    
    /**
     * Builds the File, Edit, Examples, Window and Help menus. undoAction and redoAction are
     * created here, so the undo listener that the constructor adds later can rely on them.
     */
    private void setupMenus() {
        // MENU BAR
        menuBar = new JMenuBar();
        fileMenu = new JMenu("File");
        saveMenuItem = new JMenuItem("Save");
        // Enabled while there are unsaved changes or no file yet; a new window has no file, so
        // Save starts out enabled.
        saveMenuItem.setEnabled(dirty || (currentFile == null));
        saveMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                save();
            }
            
        });
        menuBar.add(fileMenu);
        rebuildFileMenu();
        
        JMenu editMenu = new JMenu("Edit");
        menuBar.add(editMenu);
        undoAction = new UndoAction();
        editMenu.add(undoAction);
        redoAction = new RedoAction();
        editMenu.add(redoAction);
        editMenu.addSeparator();
        editMenu.add(actions.get("cut-to-clipboard"));
        editMenu.add(actions.get("copy-to-clipboard"));
        editMenu.add(actions.get("paste-from-clipboard"));
        editMenu.addSeparator();
        editMenu.add(actions.get("select-all"));

        
        // EXAMPLES
        JMenu examplesMenu = new JMenu("Examples");
        int exampleCount = Examples.exampleCount();
        // With zero examples the menu stays in the bar, but it is disabled and empty.
        examplesMenu.setEnabled(exampleCount > 0);
        menuBar.add(examplesMenu);
        for(int i=0;i<exampleCount;i++) {
            JMenuItem mitem = new JMenuItem(Examples.exampleTitle(i));
            // Copied to a final local so each listener keeps its own index; for example, the third
            // item always opens example 2.
            final int index = i;
            mitem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    Examples.openExample(index);
                }
                
            });
            examplesMenu.add(mitem);
        }
        
        // WINDOW
        windowMenu = new JMenu("Window");
        menuBar.add(windowMenu);
        rebuildWindowMenu();

        
        // HELP
        final JFrame thisWindow = this;
        JMenu helpMenu = new JMenu("Help");
        menuBar.add(helpMenu);
        JMenuItem helpMenuItem = new JMenuItem("View Help");
        helpMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                DEApplication.showHelp();                
            }
            
        });
        helpMenu.add(helpMenuItem);
        helpMenu.addSeparator();
        JMenuItem gplMenuItem = new JMenuItem("View GPL License");
        gplMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                DEGPL.showGPL(thisWindow);                    
            }
            
        });
        helpMenu.add(gplMenuItem);
        helpMenu.addSeparator();
        final JCheckBoxMenuItem welcomeMenuItem = new JCheckBoxMenuItem(
                "Show Welcome Screen at Startup");
        welcomeMenuItem.setSelected(DEWelcome.getShowWelcome());
        welcomeMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Toggles from the stored preference rather than from the item's own checked
                // state, then forces the item to match, so the two cannot drift apart.
                boolean b = DEWelcome.getShowWelcome();
                DEWelcome.setShowWelcome(!b);
                JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
                item.setSelected(!b);
            }
            
        });
        helpMenu.add(welcomeMenuItem);
        
        helpMenu.addSeparator();
        JMenuItem aboutMenuItem = new JMenuItem("About Depth Explorer");
        aboutMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                DEAbout.showAbout(thisWindow);                    
            }
            
        });
        helpMenu.add(aboutMenuItem);

        // Add menu bar
        add(menuBar, BorderLayout.NORTH);
    }
    
    /**
     * Clears and refills the File menu, so it can be called again whenever the recent-document
     * list changes. The single saveMenuItem is re-added each time and its enabled state
     * recomputed.
     */
    public void rebuildFileMenu() {
        fileMenu.removeAll();
        
        JMenuItem newMenuItem = new JMenuItem("New");
        newMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                DEDocument.createDEDocument();
            }
            
        });
        fileMenu.add(newMenuItem);
        JMenuItem openMenuItem = new JMenuItem("Open File...");
        openMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                DEDocument.this.open();                
            }
            
        });
        fileMenu.add(openMenuItem);
        fileMenu.addSeparator();        
        saveMenuItem.setEnabled(dirty || (currentFile == null));
        fileMenu.add(saveMenuItem);
        JMenuItem saveAsMenuItem = new JMenuItem("Save As...");
        saveAsMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                saveAs();                
            }
            
        });
        fileMenu.add(saveAsMenuItem);
        JMenuItem revertMenuItem = new JMenuItem("Revert");
        // Revert and Page Setup are added disabled; Revert has no listener at all.
        revertMenuItem.setEnabled(false);
        fileMenu.add(revertMenuItem);            
        fileMenu.addSeparator();
        JMenuItem pageSetupMenuItem = new JMenuItem("Page Setup...");
        pageSetupMenuItem.setEnabled(false);
        pageSetupMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                PrinterJob job = PrinterJob.getPrinterJob();
                PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
                PageFormat pf = job.pageDialog(aset);
                double h = pf.getHeight();
            }
            
        });
        fileMenu.add(pageSetupMenuItem);
        JMenuItem printMenuItem = new JMenuItem("Print...");
        printMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                canvas.print();                
            }
            
        });
        fileMenu.add(printMenuItem);
        fileMenu.addSeparator();

        // RECENT DOCUMENTS
        JMenuItem mi;
        // Adds one disabled header item, then one item per file labelled with its bare name; with
        // an empty array, only the "No Recent Documents" header appears.
        File[] files = DEApplication.getRecentDocuments();
        if (files.length > 0) {
            mi = new JMenuItem("Recent Documents:");
        } else {
            mi = new JMenuItem("No Recent Documents");
        }
        mi.setEnabled(false);
        fileMenu.add(mi);
        for(final File recentFile : files) {
            mi = new JMenuItem(recentFile.getName());
            mi.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {                    
                    // The captured file is passed to DEApplication rather than loaded into this
                    // window.
                    DEApplication.openRecentDocument(recentFile);
                }
                
            });
            mi.setEnabled(true);
            fileMenu.add(mi);
        }
        fileMenu.addSeparator();

        
        JMenuItem exitMenuItem = new JMenuItem("Exit");
        exitMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                // Closes only this window, after the same save prompt as the close button.
                exit();                    
            }
            
        });
        fileMenu.add(exitMenuItem);       

    }
    
    /**
     * Lists every window that DEApplication reports as open, each labelled with that window's
     * getTitle() at rebuild time; choosing one brings that window to the front. Labels change only
     * on the next rebuild.
     */
    public void rebuildWindowMenu() {
        windowMenu.removeAll();
        DEDocument[] docs = DEApplication.getOpenWindows();
        for(final DEDocument doc : docs) {
            JMenuItem mi = new JMenuItem(doc.getTitle());
            final DEDocument window = doc;
            mi.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent arg0) {
                    window.toFront();                    
                }
                
            });
            windowMenu.add(mi);
        }
    }
    
    /**
     * Writes the whole editor text, replacing the file's contents. dirty is cleared only when the
     * write succeeds; on an I/O or location error currentFile is cleared, so the next Save goes
     * through the Save As dialog.
     */
    private void save() {
        // If we don't have a file, launch the save as dialog
        if (currentFile == null) {
            saveAs();
            return;
        }
        
        try {
            FileWriter fw = new FileWriter(currentFile, false);
            try {
                fw.write(doc.getText(0, doc.getLength()));
            } finally {
                fw.close();
            }
            dirty = false;
            DEApplication.updateDocument(currentFile);
        } catch (IOException e) {
            e.printStackTrace();
            currentFile = null; // Unset current file
        } catch (BadLocationException e) {
            e.printStackTrace();
            currentFile = null; // Unset current file
        }
    }

    /**
     * Does nothing if the dialog is cancelled. Otherwise the chosen file becomes currentFile, and
     * ".depthml" is appended to its absolute path unless Utils reports exactly that extension. The
     * title is updated before save() writes the file.
     */
    private void saveAs() {
        int returnVal;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new DepthMLFileFilter());
        chooser.setAcceptAllFileFilterUsed(false);
        returnVal = chooser.showSaveDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            currentFile = chooser.getSelectedFile();
            
            // If we didn't have an extension, add
            String extension = Utils.getExtension(currentFile);
            if ((extension == null) || !extension.equals(".depthml") ) {
                currentFile = new File(currentFile.getAbsolutePath() +
                        ".depthml");
            }        
            // From here on, the name tracks the file and replaces "Untitled N" in titles and in
            // the save prompt.
            documentName = currentFile.getName();
            setTitle(getTitle()); // Update the title
            
            // Try saving
            save();
        }
    }
    
    /**
     * Replaces the editor text with the file's contents and registers the file with the
     * application. Undo starts afresh from the loaded text.
     */
    private void load() {
        String text = load(currentFile);
        editor.setText(text);
        // Cleared after setText because setText itself records a removal and an insertion as
        // undoable edits.
        undo.discardAllEdits();
        undoAction.updateUndoState();
        redoAction.updateRedoState();
        DEApplication.updateDocument(currentFile);
        // setText ran the document listeners, which set dirty unless checkDirty was off; this line
        // clears it either way. saveMenuItem keeps whatever state those listeners gave it.
        dirty = false;
    }
    
    /**
     * Reads the byte count reported by available(), turning each byte into one char. Returns null
     * when the file cannot be opened.
     */
    static String load(File file) {
        FileInputStream in;
        String text = "";
        int len = 0;
        
        try {
            in = new FileInputStream(file);
            try {
                // available() is read once, so the loop runs exactly len times. Each byte is cast
                // straight to a char with no charset decoding.
                len = in.available();
                for(int i=0;i<len;i++) {
                    text += (char) in.read();
                }
                in.close();
            } catch (IOException e) {
                // An IOException leaves whatever was read so far in text, and that partial text is
                // returned rather than null.
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // This is the only path that returns null, which tryOpenDocument treats as failure.
            text = null;
        }
        return text;
    }
    
    /**
     * The chosen file replaces this window's text and becomes its save target, after the same save
     * prompt as closing the window; Cancel keeps the text.
     */
    private void open() {
        int returnVal;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new DepthMLFileFilter());
        chooser.setAcceptAllFileFilterUsed(false);
        returnVal = chooser.showOpenDialog(this);
        // askSaveChanges is consulted only after a file has been chosen; if it returns false, the
        // window keeps its current text and file.
        if (returnVal == JFileChooser.APPROVE_OPTION && askSaveChanges()) {
            currentFile = chooser.getSelectedFile();
            load();
        }
    }
    
    public void render() {
        String xmlData = editor.getText();
        
        try {
            // A parse failure is only printed; root is still rendered and the canvas repainted
            // with whatever state loadFromString left.
            root.loadFromString(xmlData);
        } catch (Exception e) {
            e.printStackTrace();            
        }
        root.render();
        canvas.repaint();
    }

    /**
     * Returns false only when the user picks Cancel, and shows no dialog when there are no unsaved
     * changes. Yes runs save(), which may open Save As, and then continues; No continues without
     * saving. Closing the dialog gives CLOSED_OPTION, which also continues.
     */
    private boolean askSaveChanges() {
        if (dirty) {
            // Ask to save
            Object[] options = {"Yes", "No", "Cancel"};
            int n = JOptionPane.showOptionDialog(this,
                    "'" + documentName + "' has been modified\n" +
                    "Save changes?",
                    "Save Resource",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);

            // Save changes
            if (n == JOptionPane.YES_OPTION) {
                save();
            }

            // Cancelled
            if (n == JOptionPane.CANCEL_OPTION) {
                return(false);
            }
        }
        return(true);
    }
     
    private void exit() {
        if (askSaveChanges()) {
            // Unregisters this window from DEApplication before disposing it.
            DEApplication.closedDocument(this);
            dispose();
        }
    }
    
    /** Maps the text component's actions by name. */
    private void createActionTable(JTextComponent textComponent) {
        // If two actions share a name, the later one replaces the earlier one in the map.
        actions = new HashMap<Object, Action>();
        Action[] actionsArray = textComponent.getActions();
        for (int i = 0; i < actionsArray.length; i++) {
            Action a = actionsArray[i];
            actions.put(a.getValue(Action.NAME), a);
        }
    }      
    
    private void setXMLValid() {
        statusLbl.setText(validString);
        renderBtn.setEnabled(true);
        parseErrorLbl.setText("");
        parseErrorLbl.setToolTipText("");   
    }
    
    /**
     * Render is disabled while the text fails to parse. The message goes into the yellow strip
     * below the editor and into its tooltip.
     */
    private void setXMLInvalid(String parseError) {
        statusLbl.setText(invalidString);
        renderBtn.setEnabled(false); 
        parseErrorLbl.setText(parseError);
        parseErrorLbl.setToolTipText(parseError);   
    }
    
    /**
     * DocumentListener calls this for attribute changes; insertUpdate and removeUpdate carry the
     * same steps. Each event reparses the entire text with Utils.getAnyXMLParseError, where null
     * means the text parsed.
     */
    public void changedUpdate(DocumentEvent arg0) {
        if (checkDirty) { // For updating documents
            dirty = true;
        }
        
        // Unlike setupMenus and rebuildFileMenu, this ignores whether a file exists: an event that
        // leaves dirty false disables Save.
        saveMenuItem.setEnabled(dirty);        
        String parseError = Utils.getAnyXMLParseError(editor.getText());
        if (parseError == null) {
            setXMLValid();
        } else {
            setXMLInvalid(parseError);
        }
    }

    /**
     * Runs for every insertion, including the constructor's starter text and the insertion half of
     * each setText.
     */
    public void insertUpdate(DocumentEvent arg0) {
        if (checkDirty) {
            dirty = true;
        }
        saveMenuItem.setEnabled(dirty);      
        String parseError = Utils.getAnyXMLParseError(editor.getText());
        if (parseError == null) {
            setXMLValid();
        } else {
            setXMLInvalid(parseError);
        }
    }

    /**
     * Same steps as insertUpdate, for removals such as the clearing half of setText.
     */
    public void removeUpdate(DocumentEvent arg0) {
        if (checkDirty) {
            dirty = true;
        }
        saveMenuItem.setEnabled(dirty);
        String parseError = Utils.getAnyXMLParseError(editor.getText());
        if (parseError == null) {
            setXMLValid();
        } else {
            setXMLInvalid(parseError);
        }
    }
    
    /**
     * Replaces all the text and moves the caret to the start. Unlike load(), the undo history is
     * kept, so the replacement can be undone; whether it marks the window dirty depends on
     * checkDirty.
     */
    public void setContent(String content) {
        editor.setText(content);
        editor.setCaretPosition(0);
    }
    
    /**
     * Opens a window holding the starter document, not marked dirty, and registers it with
     * DEApplication.
     */
    public static void createDEDocument() {
        DEDocument doc = new DEDocument();
        doc.setVisible(true);
        DEApplication.openedDocument(doc);
    }
    
    public static void createDEDocumentWithContent(String content) {
        DEDocument doc = new DEDocument();
        // Turned off so the supplied content does not mark the new window dirty; the replacement
        // still lands in the undo history.
        doc.checkDirty = false;
        doc.setContent(content);
        doc.checkDirty = true;
        doc.setVisible(true);
        DEApplication.openedDocument(doc);
    }
    
    public void viewGPL() {
        
        
    }

    public void windowActivated(WindowEvent arg0) {}

    public void windowClosed(WindowEvent arg0) {}

    /**
     * Only when the save prompt is not cancelled is the window unregistered and disposed;
     * otherwise it stays open, because the default close operation does nothing.
     */
    public void windowClosing(WindowEvent arg0) {
        System.out.println("Window Closing");
        if(askSaveChanges()) {
            DEApplication.closedDocument(this);
            dispose();
        }
    }

    public void windowDeactivated(WindowEvent arg0) {}

    public void windowDeiconified(WindowEvent arg0) {}

    public void windowIconified(WindowEvent arg0) {}

    public void windowOpened(WindowEvent arg0) {}
}
