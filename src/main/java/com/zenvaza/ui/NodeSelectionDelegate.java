package com.zenvaza.ui;

/**
 * Callback that receives display names, not nodes, whenever the selection changes.
 */
interface NodeSelectionDelegate {

	/**
	 * Called when the selection changes.
	 * @param oldDisplayName display name of the previous selection
	 * @param selectedDisplayName display name of the new selection
	 */
	void selectionChanged(String oldDisplayName, String selectedDisplayName);
	
}
