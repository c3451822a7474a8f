/*
 * Checks the file-name helpers for scene files: getExtension returns the suffix after the last
 * dot, lowercased and with its dot, or null; DepthMLFileFilter accepts folders whatever their
 * name, and files only by that extension in any letter case.
 */
package com.zenvaza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void extensionKeepsItsDotInLowerCaseOrIsNull() {
		assertEquals(".depthml", Utils.getExtension(new File("/tmp/My.Scene.DepthML")));
		assertNull(Utils.getExtension(new File("/tmp/scene")));
		// A name ending in a dot has an empty suffix and gives null, not ".".
		assertNull(Utils.getExtension(new File("/tmp/scene.")));
	}

	@Test
	public void fileFilterTakesFoldersAndDepthmlFilesOnly() throws Exception {
		DepthMLFileFilter filter = new DepthMLFileFilter();
		// The folder passes although its name carries another extension.
		assertTrue(filter.accept(tmp.newFolder("scenes.png")));
		assertTrue(filter.accept(tmp.newFile("smiley.DEPTHML")));
		assertFalse(filter.accept(tmp.newFile("smiley.png")));
		// A file named just "depthml" has no dot, so no extension.
		assertFalse(filter.accept(tmp.newFile("depthml")));
	}
}
