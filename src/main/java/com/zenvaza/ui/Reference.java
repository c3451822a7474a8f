/*
 * Shows a searchable list of registrar groups, each followed by its class names, beside an HTML
 * pane with help for the selected entry. Typing in SearchTextField fires document events that call
 * match or matchAll on NodeList, which swaps the JList data for a filtered or full copy of its
 * model. Choosing an entry calls the delegate, which is this Reference, and it loads
 * Registrar.getHTMLHelp into the editor pane. The model is built once, when NodeList is
 * constructed.
 */
package com.zenvaza.ui;

import com.zenvaza.registrar.Registrar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Reference extends JPanel implements NodeSelectionDelegate {
	private static final long serialVersionUID = -7136997190961379573L;
	NodeList nodeList = new NodeList();
	JEditorPane content;
	
	class SearchTextField extends JTextField implements FocusListener, DocumentListener {
		private static final long serialVersionUID = -4731206040136408268L;
		ArrayList<SearchFieldListener> listeners;
		/**
		 * True while the grey "search" placeholder is shown instead of user text.
		 */
		boolean searchMode = true;
		
		public SearchTextField() {
			listeners = new ArrayList<SearchFieldListener>();
			getDocument().addDocumentListener(this);
			addFocusListener(this);
			enterSearchMode();
		}
		
		public void addSearchFieldListener(SearchFieldListener l) {
			listeners.add(l);
		}
		
		void enterSearchMode() {
			// The flag is set before the text so that inserting the placeholder reports matchAll
			// rather than a search for the word "search".
			searchMode = true;
			setText("search");
			setForeground(Color.LIGHT_GRAY);
		}
		
		void exitSearchMode() {
			// The text is cleared while the flag is still true, so this removal also reports
			// matchAll; the flag drops only afterwards.
			setText("");
			setForeground(Color.BLACK);
			searchMode = false;
		}
		
		public void focusGained(FocusEvent e) {
			if (searchMode) {
				exitSearchMode();
			}
		}

		public void focusLost(FocusEvent e) {
			// An empty field gets the placeholder back on blur, but text the user typed stays.
			if (getText().length() == 0) {
				enterSearchMode();
			}
		}
		
		void handleChange() {
			// Empty text is sent to matchAll, so match never receives an empty string.
			if (searchMode || getText().length() == 0) {
				for (SearchFieldListener l : listeners) {
					l.matchAll();
				}
			} else {
				for (SearchFieldListener l : listeners) {
					l.match(getText());
				}
			}
		}
		
		public void changedUpdate(DocumentEvent e) {
			handleChange();
		}
		
		public void insertUpdate(DocumentEvent e) {
			handleChange();
		}

		public void removeUpdate(DocumentEvent e) {
			handleChange();
		}
	}
	
	/**
	 * One class serves both as a list entry and as the renderer; the renderer instance is built
	 * with two nulls and reads only the value passed in.
	 */
	class NodeInfo implements ListCellRenderer {
		public String groupId;
		public String className;
		
		public NodeInfo(String groupId, String className) {
			this.groupId = groupId;
			this.className = className;
		}
		
		public String getName() {
			if (className != null) {
				return className;
			} else {
				return groupId;
			}
		}
				
		public String toString() {
			return getName();
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			NodeInfo ni = (NodeInfo)value;
			JLabel retval = new JLabel(ni.getName());
			
			retval.setOpaque(true);
			if (isSelected) {
				retval.setBackground(list.getSelectionBackground());
				retval.setForeground(list.getSelectionForeground());
			} else {
				retval.setBackground(list.getBackground());
				retval.setForeground(list.getForeground());
			}
			
			// Groups (null className) are shown in italics, while classes are indented by two
			// non-breaking spaces, so classes read as nested under the group above them.
			if (ni.className == null) {
				retval.setText("<html><i>" + retval.getText() + "</i></html>");
			} else {
				retval.setText("<html>&nbsp;&nbsp;" + retval.getText() + "</html>");
			}
			
			return retval;
		}		
	}

	class NodeList extends JPanel implements SearchFieldListener, ListSelectionListener {
		private static final long serialVersionUID = 5643301756715397166L;
		SearchTextField search;
		JList nodeList;
		Vector<NodeInfo> model;
		NodeSelectionDelegate delegate = null;
		
		public NodeList() {
			super(new BorderLayout());
			
			model = new Vector<NodeInfo>();
			
			JToolBar searchTools = new JToolBar();
			searchTools.setFloatable(false);
			search = new SearchTextField();
			search.addSearchFieldListener(this);
			searchTools.add(search);
			JButton clearSearchBtn = new JButton("Clear");
			clearSearchBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					search.enterSearchMode();
				}
			});
			searchTools.add(clearSearchBtn);

			add(searchTools, BorderLayout.NORTH);
			
			nodeList = new JList();
			nodeList.setCellRenderer(new NodeInfo(null, null));
			
			add(new JScrollPane(nodeList), BorderLayout.CENTER);
			
			// The model is filled in group order, with each group entry placed just before its own
			// class names.
			for (String groupId : Registrar.getValidGroupNames()) {
				NodeInfo ni = new NodeInfo(groupId, null);
				model.add(ni);
				for (String className : Registrar.getValidNamesInGroup(groupId)) {
					ni = new NodeInfo(groupId, className);
					model.add(ni);
				}
			}
			
			nodeList.setSelectedIndex(0);
			nodeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			nodeList.addListSelectionListener(this);
		}
		
		public void setDelegate(NodeSelectionDelegate delegate) {
			this.delegate = delegate;
		}
				
		@Override
		public Dimension getPreferredSize() {
			// Fixed preferred size that sets the width of the list in the WEST region.
			return new Dimension(150, 150);
		}
		
		public void match(String substr) {
			Vector<NodeInfo> matches = new Vector<NodeInfo>();
			for (NodeInfo ni : model) {
				// Case-sensitive substring test on the shown name: with "Add", a class "AddNode"
				// matches and its group is kept only if the group's own name also contains "Add".
				if (ni.getName().indexOf(substr, 0) >= 0) {
					matches.add(ni);
				}
			}
			// The list gets a new Vector on each keystroke; the model itself is never changed.
			nodeList.setListData(matches);
		}
		
		public void matchAll() {
			// Hands the model itself to the list, not a copy.
			nodeList.setListData(model);
		}
		
		public void valueChanged(ListSelectionEvent e) {
			if (delegate != null) {
				NodeInfo ni = (NodeInfo)nodeList.getSelectedValue();
				// the selection is cleared whenever the list data is replaced
				if (ni != null) {
					delegate.selectionChanged(ni.groupId, ni.className);
				}
			}
		}
	}
	
	/**
	 * The NodeList constructor never sets list data, so matchAll after setDelegate is what first
	 * fills the list.
	 */
	public Reference() {
		super(new BorderLayout());
		
		add(nodeList, BorderLayout.WEST);
		
		content = new JEditorPane();
		content.setMargin(new Insets(4, 4, 4, 4));
		content.setContentType("text/html");
		JScrollPane scroller = new JScrollPane(content);
		add(scroller, BorderLayout.CENTER);
		
		nodeList.setDelegate(this);
		nodeList.matchAll();
	}

	public void selectionChanged(String groupId, String className) {
		content.setText(Registrar.getHTMLHelp(groupId, className));
		// Moves the caret to the start so the pane shows the top of the new help text.
		content.setCaretPosition(0);
	}
	
	/**
	 * Receives search text changes: a non-empty query or a reset to the full list.
	 */
	interface SearchFieldListener {
		public void match(String substr);
		public void matchAll();
	}
}
