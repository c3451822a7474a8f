package com.zenvaza.ui;

import com.zenvaza.registrar.Registrar;

import java.io.File;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

public class DEApplication {
	static final int historyCount = 5;
	
	public final static String shortVersion = "1.5a7";
	public final static String longVersion = "1.5 Alpha Release 7";
	
	// uses a simple ArrayList to store and sort then uses user prefs to write true history
	static ArrayList<FileRef> history;
	static HashSet<DEDocument> openDocs;
	
	static Preferences prefs;
	
	/**
	 * One recent-file entry, saved to preferences as "<ascii URI>#<formatted date>".
	 */
	static class FileRef implements Comparable<Object> {
		File file;
		Date touchTime;
		public FileRef(File f, Date t) {
			touchTime = t;
			file = f;
			
		}
		public FileRef(String in) {
			file = null;
			touchTime = null;
			String[] parts = in.split("#");
			// The "none" placeholder has no '#', so it yields an entry with null fields.
			if (parts.length != 2) return;
			try {
				URI uri = new URI(parts[0]);
				file = new File(uri);
				DateFormat df = DateFormat.getDateTimeInstance();
				// Uses the same default date-time format as toString, so saved dates parse back.
				// Any failure leaves touchTime null and the entry invalid.
				touchTime = df.parse(parts[1]);
			} catch (Exception e) {
				return;
			}
			
		}
		public int compareTo(Object obj) {
			// Any other class compares as equal, which keeps a sort from throwing.
			if (obj.getClass() != FileRef.class) {
				System.err.println("Tried to compare something other than a FileRef to a FileRef");
				return 0;
			}
			FileRef other = (FileRef) obj;
			// Orders by touch time, earliest first.
			return this.touchTime.compareTo(other.touchTime);
		}
		
		public boolean equals(Object obj) {
			if (obj.getClass() != FileRef.class) return false;
			FileRef other = (FileRef) obj;
			return file.toURI().equals(other.file.toURI());
		}
		public boolean sameFile(File f2) {
			if (f2 == null) return false;
			return file.toURI().equals(f2.toURI());
		}
		public String toString() {
			DateFormat df = DateFormat.getDateTimeInstance();
			String dateStr = df.format(touchTime);
			String retval = file.toURI().toASCIIString() + "#" + dateStr;
			return retval;
		}
		public boolean valid() {
			// Null fields come from a stored string that failed to parse.
			if (file == null || touchTime == null) return false;
			// unreadable files are still kept in the history
			return true;
		}
	}
	
    public static void init() {
    	// first order of business: get a registrar
    	Registrar.init();
    	Examples.init();

    	// Must be created before hideHelp or closedDocument is called, since both read it.
    	helpWindow = new DEHelpBrowser();
    	prefs = Preferences.userNodeForPackage(DEApplication.class);
    	
    	history = new ArrayList<FileRef>();
    	openDocs = new HashSet<DEDocument>();
    	
		loadHistory();
    }

    static DEHelpBrowser helpWindow;
    public static void showHelp() { helpWindow.setVisible(true); }
    public static void hideHelp() { 
    	helpWindow.setVisible(false);
    	// The program lives while a document or the help window is open; closing the last of them
    	// exits.
    	if (openDocs.size() == 0) System.exit(0);
    }
    
    static void updateDocumentMenus() {
    	for (DEDocument doc : openDocs) {
    		doc.rebuildFileMenu();
    		doc.rebuildWindowMenu();
    	}
    }
    
    public static void openedDocument(DEDocument doc) {
    	System.out.println("Adding New Document");
    	openDocs.add(doc);
    	updateDocumentMenus();
    }
    
    public static void closedDocument(DEDocument doc) {
    	// already in history, just notify users
    	System.out.println("Removing Document");
    	openDocs.remove(doc);
    	if (openDocs.size() == 0 && !helpWindow.isVisible()) System.exit(0);
    	
    	updateDocumentMenus();
    }
    
    public static void updateDocument(File f) {
    	updateDocument(f, new Date());
    }
    
    // use this to force an update of a file's time that we don't intend to open
    public static void updateDocument(File f, Date t) {
    	// see if we can find it
    	// if not, put it at the end. if we find it, remove it and then put it at the end
    	for (FileRef fr : history) {
    		if (fr.sameFile(f)) {
    			history.remove(fr);
    			break;
        	}
    	}
    	// A file appears at most once; touching it again replaces its entry.
    	history.add(new FileRef(f, t));
    	flushHistory();
    	updateDocumentMenus();
    }
    
    static boolean isOpen(FileRef fr) {
    	for (DEDocument doc : openDocs) {
    		if (fr.sameFile(doc.getFile())) return true;
    	}
    	return false;
    }
    
    static void loadHistory() {
    	FileRef fref = null;
    	
    	for (int i = 0; i < historyCount; i++) {
    		fref = fileRefFromPrefsAtIndex(i);
    		// flushHistory writes valid entries from slot 0 upward and fills the rest with "none",
    		// so the first empty slot ends the list.
    		if (fref == null) break; // ensure we write back to disk in an uncorrupted manner
    		history.add(fref);
    	}
    }
    
    static void flushHistory() {
    	// Ascending by touch time, so slot 0 gets the earliest entry.
    	Collections.sort(history);
    	// Only the newest historyCount entries are kept, so the file touched last always gets a slot.
    	while (history.size() > historyCount) history.remove(0);
    	
    	// clear all existing history
    	for (int i = 0; i < historyCount; i++) {
    		// Clearing every slot first stops stale entries surviving when the list shrinks.
    		writeFileRefToPrefsAtIndex(i, null);
    	}
    	
    	// write up to historyCount valid entries back to disk
    	int writeCount = 0;
    	for (int i = 0; i < history.size(); i++) {
    		FileRef fref = history.get(i);
    		if (!fref.valid()) continue;
    		writeFileRefToPrefsAtIndex(writeCount, fref);
    		
    		writeCount++;
    		// Only historyCount slots exist; invalid entries do not use one up.
    		if (writeCount == historyCount) {
    			break;
    		}
    	}
    }
    
    static FileRef fileRefFromPrefsAtIndex(int index) {
		String key, value;
		// Only keys RecentDoc-0 through RecentDoc-4 are used.
		if (index < 0 || index >= historyCount) {
			System.err.println("asked to write doc history pref at invalid index");
			return null;
		}
		key = "RecentDoc-" + String.valueOf(index);
		value = prefs.get(key, "none");
		FileRef fref = new FileRef(value);
		if (fref.valid()) return fref;
		else return null;
    }
    
    static void writeFileRefToPrefsAtIndex(int index, FileRef fref) {
		String key;
		if (index < 0 || index >= historyCount) {
			System.err.println("asked for doc history pref at invalid index");
			return;
		}
		key = "RecentDoc-" + String.valueOf(index);
		if (fref != null) {
			prefs.put(key, fref.toString());
		} else {
			prefs.put(key, "none");
		}
    }
    
    public static File[] getRecentDocuments() {
    	// program knows whether that document is open or not and weeds appropriately
    	ArrayList<File> docs = new ArrayList<File>();
    	// Leaves out entries that are not valid and files already open in a window.
    	for (FileRef fr : history) {
    		if(!fr.valid() || isOpen(fr)) continue;
    		else docs.add(fr.file);
    	}
    	
    	File[] retval = new File[docs.size()];
    	for (int i = 0; i < docs.size(); i++) retval[i] = docs.get(i);
    	return retval;
    }
    
    public static void openRecentDocument (File f) {
    	System.out.println("Open Recent Document");
    	DEDocument.tryOpenDocument(f);
    }

    public static DEDocument[] getOpenWindows() {
    	// Order follows the HashSet and is not defined.
    	DEDocument[] docs = new DEDocument[openDocs.size()];
    	int i = 0;
    	for (DEDocument doc : openDocs) {
    		docs[i++] = doc;
    	}
    	return docs;
    }
    
    
    
    public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
		    public void run(){
			DEApplication.init();
			
			if (DEWelcome.getShowWelcome()) {
			    DEWelcome welcomeWindow = new DEWelcome();
			    welcomeWindow.setVisible(true);
			} else {
			    DEDocument.createDEDocument();
			}
			
		    }
		});
    }
    
}
