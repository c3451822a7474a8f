/*
 * Drives document windows on the Swing event thread through GuiTestBase's helpers. Each test
 * creates or opens a DEDocument, works it through buttons, menu items and the editor, then checks
 * canvas pixels, status labels, the saved file, the recent-file history or the window registry.
 * DEApplication.history and the window list are static and shared between tests, so tests clear
 * the history before relying on it, and GuiTestBase disposes every window afterwards. The pixels
 * helper renders a canvas into a 300-pixel square and counts the pixels a colour predicate
 * accepts.
 */
package com.zenvaza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A document window: render, save and reopen, undo and redo, and every window is registered. */
public class DocumentWindowTest extends GuiTestBase {
    /**
     * Each test gets fresh files and folders here, removed afterwards, so saves and history
     * entries stay inside the temporary folder.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Counts the pixels of the canvas drawn at 50 pixels a unit that pass the test. */
    static int pixels(DECanvas canvas, IntPredicate rgb) {
        // With the render test's 6-unit frame, 300 pixels over 6 units gives the 50 pixels a unit;
        // a new TYPE_INT_RGB image starts all black, so every pixel the predicates see comes from
        // drawImage.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        canvas.drawImage(image, 72);
        int n = 0;
        for (int y = 0; y < 300; y++) {
            // getRGB reports an opaque ARGB value, so the predicates mask or shift the alpha byte
            // away before comparing channels.
            for (int x = 0; x < 300; x++) if (rgb.test(image.getRGB(x, y))) n++;
        }
        return n;
    }

    @Test
    public void renderButtonPutsTheNewDocumentSceneOnTheCanvas() throws Exception {
        edt(() -> {
            DEDocument.createDEDocument();
            DEDocument d = onlyDoc();
            // A 6-by-6 frame centred on the origin, with axis and grid off, leaves only scene
            // content to be drawn.
            d.canvas.frame = new Rectangle2D.Double(-3, -3, 6, 6);
            d.canvas.drawAxis = d.canvas.drawGrid = false;
            // Before rendering, not one pixel is non-white, so whatever is counted below comes
            // from the render.
            assertEquals(0, pixels(d.canvas, rgb -> (rgb & 0xffffff) != 0xffffff));
            d.renderBtn.doClick();
            // the cloud's points are blue dots; the shade puts red circles under them
            assertTrue(pixels(d.canvas, rgb -> (rgb & 0xff) > (rgb >> 16 & 0xff) + 100) > 200);
            assertTrue(pixels(d.canvas, rgb -> (rgb >> 16 & 0xff) > (rgb & 0xff) + 100) > 200);
        });
    }

    @Test
    public void brokenTextShowsInvalidXmlAndDisablesRenderUntilMended() throws Exception {
        edt(() -> {
            DEDocument.createDEDocument();
            DEDocument d = onlyDoc();
            // A lone "<" at the start makes the text unparseable; the labels are checked within
            // the same event-thread step, so they must change during the edit itself.
            d.doc.insertString(0, "<", null);
            assertEquals("Invalid XML", d.statusLbl.getText().trim());
            // The label text is passed as the assertion message so that a failure shows what was
            // actually reported.
            assertTrue(d.parseErrorLbl.getText(), d.parseErrorLbl.getText().startsWith("Line 1: "));
            assertFalse(d.renderBtn.isEnabled());
            // Removing the one inserted character restores the original, parseable text.
            d.doc.remove(0, 1);
            assertEquals("Valid XML", d.statusLbl.getText().trim());
            assertEquals("", d.parseErrorLbl.getText());
            assertTrue(d.renderBtn.isEnabled());
        });
    }

    @Test
    public void saveWritesTheFileAndHistoryAndOpeningReadsItBack() throws Exception {
        File f = tmp.newFile("saved.depthml");
        String text = "<canvas><cloud count='7'/></canvas>";
        edt(() -> {
            DEApplication.history.clear();
            DEDocument.createDEDocument();
            DEDocument d = onlyDoc();
            // Setting currentFile directly lets Save write without a file chooser appearing.
            d.currentFile = f;
            d.editor.setText(text);
            d.saveMenuItem.doClick();
            // The file must hold exactly the editor text, with nothing added or rewritten.
            assertEquals(text, Files.readString(f.toPath()));
            // Clearing the in-memory history and reloading it shows that the save stored its
            // history entry, not just the list in memory.
            DEApplication.history.clear();
            DEApplication.loadHistory();
            assertTrue(DEApplication.history.stream().anyMatch(r -> r.sameFile(f)));

            // newDoc fails unless exactly one new window appears.
            DEDocument back = newDoc(() -> DEDocument.tryOpenDocument(f));
            assertEquals(text, back.editor.getText());
            assertFalse(back.dirty);
        });
    }

    @Test
    public void historyKeepsTheNewestFilesWhenMoreAreTouchedThanItHolds() throws Exception {
        // One file more than the history holds, so exactly one must be pushed out.
        File[] files = new File[DEApplication.historyCount + 1];
        edt(() -> {
            DEApplication.history.clear();
            for (int i = 0; i < files.length; i++) {
                files[i] = tmp.newFile("recent" + i + ".depthml");
                // The dates grow by 1,000,000 ms per file, making each file newer than the one
                // before; files[0] is the oldest.
                DEApplication.updateDocument(files[i], new Date(1000000L * (i + 1)));
            }
            DEApplication.history.clear();
            DEApplication.loadHistory();
            List<File> kept = Arrays.asList(DEApplication.getRecentDocuments());
            // With historyCount 5, for example, six files are touched and files[1] to files[5] are
            // expected back in that order, oldest of the kept ones first.
            assertEquals(Arrays.asList(files).subList(1, files.length), kept);
        });
    }

    @Test
    public void undoRestoresTypedTextAndRedoBringsItBack() throws Exception {
        edt(() -> {
            DEDocument.createDEDocument();
            DEDocument d = onlyDoc();
            String before = d.editor.getText();
            d.editor.replaceSelection("<!-- typed -->");
            String after = d.editor.getText();
            // menuItem matches by prefix, so labels that carry more text after "Undo" or "Redo"
            // are still found.
            menuItem(d.menuBar, "Edit", "Undo").doClick();
            assertEquals(before, d.editor.getText());
            menuItem(d.menuBar, "Edit", "Redo").doClick();
            assertEquals(after, d.editor.getText());
        });
    }

    @Test
    public void windowsFromFileNewAndFromAFileAreRegistered() throws Exception {
        File f = tmp.newFile("small.depthml");
        Files.writeString(f.toPath(), "<canvas/>");
        edt(() -> {
            // f goes into the history first, yet it must be missing from the recent list while it
            // is open.
            DEApplication.updateDocument(f);
            DEDocument opened = newDoc(() -> DEDocument.tryOpenDocument(f));
            // File > New in the opened window's menu bar must produce a second, registered window.
            DEDocument made = newDoc(() -> menuItem(opened.menuBar, "File", "New").doClick());
            assertEquals(Set.of(opened, made), Set.of(DEApplication.getOpenWindows()));
            assertFalse(Arrays.asList(DEApplication.getRecentDocuments()).contains(f));
            Set<String> listed = new HashSet<>();
            // Every Window-menu entry is cast to JMenuItem; the set of their titles must name
            // exactly the two open windows.
            for (Component c : opened.windowMenu.getMenuComponents()) listed.add(((JMenuItem) c).getText());
            assertEquals(Set.of(opened.getTitle(), made.getTitle()), listed);
            // Exit in one window removes only that window from the registry.
            menuItem(made.menuBar, "File", "Exit").doClick();
            assertEquals(Set.of(opened), Set.of(DEApplication.getOpenWindows()));
        });
    }

    @Test
    public void openingAFileIntoAModifiedWindowAsksFirstAndUndoStartsFromTheFile() throws Exception {
        File f = tmp.newFile("other.depthml");
        Files.writeString(f.toPath(), "<canvas/>");
        // This test runs in separate event-thread steps, because the file chooser and the question
        // dialog block the event thread until they are answered.
        DEDocument d = newDoc(() -> edt(DEDocument::createDEDocument));
        edt(() -> d.editor.replaceSelection("<!-- typed -->"));
        String typed = d.editor.getText();
        JMenuItem open = menuItem(d.menuBar, "File", "Open File");
        // choose queues the Open click and answers the chooser that it shows with f.
        choose(open::doClick, f);
        JOptionPane ask = showing(JOptionPane.class);
        // Answering Cancel to the unsaved-changes question must leave the typed text in place.
        edt(() -> ask.setValue("Cancel"));
        edt(() -> assertEquals(typed, d.editor.getText()));

        choose(open::doClick, f);
        JOptionPane again = showing(JOptionPane.class);
        // Answering No discards the typed text and loads f into the same window.
        edt(() -> again.setValue("No"));
        edt(() -> {
            assertEquals("<canvas/>", d.editor.getText());
            // Undo is disabled, so the undo history starts at the loaded file, not at the
            // discarded edits.
            assertFalse(menuItem(d.menuBar, "Edit", "Undo").isEnabled());
        });
    }

    @Test
    public void aRecentFileThatIsGoneOpensNoWindow() throws Exception {
        // The file is never created, standing for a recent entry whose file was deleted.
        File gone = new File(tmp.getRoot(), "gone.depthml");
        edt(() -> {
            assertFalse(DEDocument.tryOpenDocument(gone));
            assertEquals(0, docs().size());
        });
    }

    @Test
    public void aSaveThatFailsStaysModifiedAndLeavesTheFileMenuWhole() throws Exception {
        // A folder named like a scene file, so writing to it as a file fails.
        File folder = tmp.newFolder("clash.depthml");
        edt(() -> {
            DEDocument.createDEDocument();
            DEDocument d = onlyDoc();
            d.currentFile = folder;
            d.editor.setText("<canvas/>");
            d.saveMenuItem.doClick();
            // After the failed write the document must still count as modified.
            assertTrue(d.dirty);
            assertFalse(Arrays.asList(DEApplication.getRecentDocuments()).contains(null));
            // Rebuilding the File menu after the failed save must still yield an Exit item;
            // menuItem throws if it is missing.
            d.rebuildFileMenu();
            menuItem(d.menuBar, "File", "Exit");
        });
    }
}
