package com.zenvaza.ui;

/**
 * Callback that receives the registry names of the chosen row, not nodes, whenever the selection
 * changes.
 */
interface NodeSelectionDelegate {

	/**
	 * Called when the selection changes.
	 * @param groupId group of the new selection
	 * @param className class of the new selection, or null for a group row
	 */
	void selectionChanged(String groupId, String className);
	
}
