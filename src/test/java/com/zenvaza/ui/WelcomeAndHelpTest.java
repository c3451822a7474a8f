/*
 * Tests start-up, the welcome window's links, the Reference tab of the help window and the welcome
 * preference, using GuiTestBase's event-thread helpers. welcome finds the live welcome window,
 * follow makes a new welcome window and fires an activated link at it, and rows flattens the
 * Reference list into "group/class" strings for comparison. The welcome preference outlives a
 * single test, so the start-up test sets it first and the menu test reads it instead of assuming a
 * value.
 */
package com.zenvaza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenvaza.RTNCloud;
import com.zenvaza.registrar.Registrar;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Start, the welcome window's links, the help's Reference tab and the welcome preference. */
public class WelcomeAndHelpTest extends GuiTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static DEWelcome welcome() {
        // Disposed frames still appear in getFrames, so only displayable ones count.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof DEWelcome && f.isDisplayable()) return (DEWelcome) f;
        }
        return null;
    }

    @Test
    public void startFollowsTheWelcomePreferenceThatTheCheckBoxWrites() throws Exception {
        // Fixing the preference to true makes the first start show the welcome window whatever an
        // earlier run left.
        DEWelcome.setShowWelcome(true);
        DEApplication.main(new String[0]);
        edt(() -> {
            // While the welcome window is showing, start-up opens no document window.
            assertEquals(0, docs().size());
            JCheckBox box = find(welcome().getContentPane(), JCheckBox.class);
            assertTrue(box.isSelected());
            // Unticking the box turns the preference off, so the second start skips the welcome
            // window and opens one document window.
            box.doClick();
            welcome().dispose();
        });
        DEApplication.main(new String[0]);
        edt(() -> {
            assertNull(welcome());
            assertEquals(1, DEApplication.getOpenWindows().length);
            assertEquals(docs().get(0), DEApplication.getOpenWindows()[0]);
        });
    }

    static void follow(String href) {
        DEWelcome w = new DEWelcome();
        // The event has no URL, only the href as its description, which is all the welcome window
        // is given to act on.
        w.hyperlinkUpdate(new HyperlinkEvent(w, HyperlinkEvent.EventType.ACTIVATED, null, href));
    }

    @Test
    public void welcomeLinksOpenBlankExampleAndRecentDocuments() throws Exception {
        File f = tmp.newFile("recent.depthml");
        Files.writeString(f.toPath(), "<canvas/>");
        edt(() -> {
            DEApplication.history.clear();
            DEApplication.updateDocument(f);
            // "skip" opens an unsaved blank document whose default text holds a 400-point cloud.
            DEDocument blank = newDoc(() -> follow("skip"));
            assertNull(blank.getFile());
            assertTrue(blank.editor.getText().contains("<cloud type='normal' count='400' />"));
            assertEquals(Examples.exampleContent(0), newDoc(() -> follow("ex0")).editor.getText());
            // After clearing the history and recording only f, "rd0" must open f.
            DEDocument recent = newDoc(() -> follow("rd0"));
            assertEquals(f, recent.getFile());
            assertEquals("<canvas/>", recent.editor.getText());
        });
    }

    static Set<String> rows(JList<?> list) {
        Set<String> rows = new HashSet<>();
        ListModel<?> m = list.getModel();
        for (int i = 0; i < m.getSize(); i++) {
            Reference.NodeInfo ni = (Reference.NodeInfo) m.getElementAt(i);
            // A row without a class name is a group header, written as "group/" to match the
            // expected set.
            rows.add(ni.groupId + "/" + (ni.className == null ? "" : ni.className));
        }
        return rows;
    }

    @Test
    public void referenceListsEveryEntryFiltersAndShowsTheChosenPage() throws Exception {
        edt(() -> {
            Reference ref = find(DEApplication.helpWindow.getContentPane(), Reference.class);
            JList<?> list = ref.nodeList.nodeList;
            Set<String> all = new HashSet<>();
            for (String g : Registrar.getValidGroupNames()) {
                // Each group header is expected alongside its entries, so the list must show both.
                all.add(g + "/");
                for (String n : Registrar.getValidNamesInGroup(g)) all.add(g + "/" + n);
            }
            assertEquals(all, rows(list));
            assertTrue("rows beyond the window's height scroll", SwingUtilities.getAncestorOfClass(JScrollPane.class, list) != null);

            Reference.SearchTextField search = ref.nodeList.search;
            // focusGained is called directly, as a real focus change would call it, before text is
            // typed into the field.
            search.focusGained(new FocusEvent(search, FocusEvent.FOCUS_GAINED));
            search.replaceSelection("cloud");
            // Searching "cloud" leaves the single cloud entry under rendertreenode, without its
            // group header.
            assertEquals(Set.of("rendertreenode/cloud"), rows(list));

            list.setSelectedIndex(0);
            String page = ref.content.getDocument().getText(0, ref.content.getDocument().getLength());
            assertTrue(page, page.contains("Attributes"));
            // The page must include the type of the cloud's first attribute, taken from RTNCloud's
            // properties.
            assertTrue(page, page.contains(RTNCloud.getProperties().getProperty("attr_0_type")));
        });
    }

    @Test
    public void helpMenuWelcomeItemFlipsThePreference() throws Exception {
        edt(() -> {
            DEDocument.createDEDocument();
            JMenuItem item = menuItem(onlyDoc().menuBar, "Help", "Show Welcome Screen");
            // Earlier tests may have changed the preference, so it is read here and the menu item
            // must agree with it.
            boolean was = DEWelcome.getShowWelcome();
            assertEquals(was, item.isSelected());
            // One click must flip both the stored preference and the item's check mark.
            item.doClick();
            assertEquals(!was, DEWelcome.getShowWelcome());
            assertEquals(!was, item.isSelected());
        });
    }
}
