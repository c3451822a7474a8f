package com.zenvaza.ui;

import static org.junit.Assert.*;

import com.zenvaza.RTNRoot;
import com.zenvaza.registrar.Registrar;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

import org.junit.Test;

public class ResourcesTest {

	/** Each example parses, renders with nothing printed to stderr, and draws points and more. */
	@Test
	public void examplesRenderTheirPointsAndDrawings() throws Exception {
		Registrar.init();
		Examples.init();
		for (int i = 0; i < Examples.exampleCount(); i++) {
			String title = Examples.exampleTitle(i), text = Examples.exampleContent(i);
			assertTrue(title, text.startsWith("<?xml version='1.0'?>"));
			PrintStream err = System.err;
			ByteArrayOutputStream errors = new ByteArrayOutputStream();
			RTNRoot root = new RTNRoot();
			try {
				System.setErr(new PrintStream(errors, true));
				root.loadFromString(text);
				root.render();
			} finally {
				System.setErr(err);
			}
			assertEquals(title, "", errors.toString());
			BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_ARGB);
			root.draw(image, 0.02, 50.0, new Point2D.Double());
			int points = 0, other = 0;
			for (int x = 0; x < 500; x++)
				for (int y = 0; y < 500; y++) {
					int argb = image.getRGB(x, y);
					if (argb == 0xff0000ff) points++;
					else if (argb != 0) other++;
				}
			assertTrue(title + ": points", points > 200);
			assertTrue(title + ": drawings", other > 200);
		}
	}

	/** Help pages and their links, About and its link to the licence notice, as the viewers load them. */
	@Test
	public void guideAboutAndLicenceLoad() throws Exception {
		Guide guide = new Guide();
		AtomicReference<Object> shown = new AtomicReference<>();
		guide.content.addPropertyChangeListener("page", e -> shown.set(e.getNewValue()));
		int n = guide.indexItems.size();
		for (int k = 1; k <= n; k++) { // toc last: it is already selected at first
			Guide.ListItem item = guide.indexItems.get(k % n);
			URL page = Guide.class.getResource("resources/" + item.url);
			assertNotNull(item.url, page);
			guide.index.setSelectedIndex(k % n);
			String html = await(shown, page, guide.content);
			assertTrue(item.url, html.contains(item.title));
			String[] links = html.split("href=\"");
			if (k == n) assertEquals(n, links.length); // toc names the n - 1 others
			for (int l = 1; l < links.length; l++) {
				URL to = new URL(page, links[l].substring(0, links[l].indexOf('"')));
				guide.updateContent(to);
				await(shown, to, guide.content);
				guide.index.setSelectedIndex(k % n);
				await(shown, page, guide.content);
			}
		}
		DEAbout about = new DEAbout();
		JEditorPane pane = (JEditorPane) about.getContentPane().getComponent(0);
		// the page comes in piece by piece, so the version can be in before the link after it
		for (int tries = 0; !(pane.getText().contains("1.5 Alpha Release 7") && pane.getText().contains("href=")); tries++) {
			assertTrue("about.html's version and link: " + pane.getText(), tries < 200);
			Thread.sleep(25);
		}
		pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "x"));
		JScrollPane gpl = (JScrollPane) DEGPL.gplView.getContentPane().getComponent(0);
		assertTrue(((JEditorPane) gpl.getViewport().getView()).getText().contains("www.gnu.org/licenses"));
		about.dispose();
		DEGPL.gplView.dispose();
	}

	/** HTML loads on another thread; the viewer reports "page" when a page is in. */
	static String await(AtomicReference<Object> shown, URL page, JEditorPane pane) throws Exception {
		for (int tries = 0; !page.equals(shown.get()); tries++) {
			assertTrue("never shown: " + page, tries < 200);
			Thread.sleep(25);
		}
		return pane.getText();
	}
}
