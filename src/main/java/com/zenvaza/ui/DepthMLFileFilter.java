package com.zenvaza.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and DepthML documents (*.depthml) in the file choosers.
 */
public class DepthMLFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || ".depthml".equals(Utils.getExtension(f));
	}

	@Override
	public String getDescription() {
		return "DepthML Documents (*.depthml)";
	}
}
