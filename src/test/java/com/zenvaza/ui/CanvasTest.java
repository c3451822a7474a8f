/*
 * Drives a document window's canvas and its export dialog. canvas() fixes the visible frame at 6
 * by 4 world units, so drags can be checked in world units per pixel and export sizes keep the
 * frame's 3:2 shape. Exports go through the dialog's file chooser and are read back as images. ink
 * sums their darkness, so images of the same pixel size exported in different units can be
 * compared. The printer is checked to draw page 0 inside the imageable area and nothing for any
 * other page.
 */
package com.zenvaza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The canvas of a document window: drags and toggles, export sizes, printing. */
public class CanvasTest extends GuiTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The canvas of a new window, showing x from -3 to 3 and y from -2 to 2. */
    static DECanvas canvas() throws Exception {
        DEDocument.createDEDocument();
        DECanvas c = onlyDoc().canvas;
        // Replaces the frame the new window chose, so each test starts from x -3..3 and y -2..2.
        c.frame = new Rectangle2D.Double(-3, -2, 6, 4);
        return c;
    }

    static void drag(DECanvas c, int x0, int y0, int x1, int y1) {
        // A press and one drag event with no release; the canvas acts on the drag itself.
        c.sc.dispatchEvent(new MouseEvent(c.sc, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
        c.sc.dispatchEvent(new MouseEvent(c.sc, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1, 0, false));
    }

    @Test
    public void dragsScrollAndZoomTheFrameAndTogglesSetTheFlags() throws Exception {
        edt(() -> {
            DECanvas c = canvas();
            // Both asserts below use this horizontal scale, so the canvas is expected to use one
            // scale on both axes.
            double unitsPerPixel = 6.0 / c.sc.getWidth();
            drag(c, 100, 100, 160, 70);
            // A drag of 60 pixels right and 30 up moves the frame by 60 and 30 pixels' worth
            // towards negative x and y.
            assertEquals(-3 - 60 * unitsPerPixel, c.frame.x, 1e-9);
            assertEquals(-2 - 30 * unitsPerPixel, c.frame.y, 1e-9);

            button(c, "Zoom").doClick();
            drag(c, 100, 100, 200, 100);
            // In zoom mode a 100-pixel drag to the right shrinks both sides by a factor of e,
            // keeping the 3:2 shape.
            assertEquals(6 / Math.E, c.frame.width, 1e-9);
            assertEquals(4 / Math.E, c.frame.height, 1e-9);

            button(c, "Axis").doClick();
            button(c, "Grid").doClick();
            // One click each turns the axis and the grid off, so both start on.
            assertFalse(c.drawAxis);
            assertFalse(c.drawGrid);
        });
    }

    static double value(javax.swing.JFormattedTextField field) {
        return ExportDialog.getValueFromField(field);
    }

    /** Exports through the dialog, answering its file chooser with the file, and reads the PNG back. */
    static BufferedImage export(ExportDialog ed, File file) throws Exception {
        choose(ed::export, file);
        // Polls up to 200 times 50 ms, about ten seconds, for the dialog to close after writing.
        for (int tries = 0; ed.isDisplayable(); tries++) {
            assertTrue("the export dialog stays open", tries < 200);
            Thread.sleep(50);
        }
        return ImageIO.read(file);
    }

    /** The darkness of the image summed over its pixels: how much has been drawn on the white. */
    static long ink(BufferedImage image) {
        long sum = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                // 765 is 3 times 255: a white pixel adds 0 and a black one 765; alpha is ignored.
                sum += 765 - (rgb >> 16 & 0xff) - (rgb >> 8 & 0xff) - (rgb & 0xff);
            }
        }
        return sum;
    }

    @Test
    public void exportUnitsConvertAndEveryUnitDrawsTheSamePixelSizeAlike() throws Exception {
        ExportDialog[] ed = new ExportDialog[3];
        edt(() -> {
            DECanvas c = canvas();
            for (int i = 0; i < 3; i++) ed[i] = new ExportDialog(c);
            // The default size for the 6 by 4 frame is 3 by 2 inches.
            assertEquals(3, value(ed[0].widthTxt), 1e-9);
            assertEquals(2, value(ed[0].heightTxt), 1e-9);
            ed[1].unitsCmb.setSelectedIndex(ed[1].CENTIMETERS);
            // In centimetres the width is 3 times 2.54 = 7.62, and 72 pixels per inch becomes
            // 72/2.54, about 28.35 per centimetre.
            assertEquals(7.62, value(ed[1].widthTxt), 1e-9);
            assertEquals(72 / 2.54, value(ed[1].rezTxt), 1e-9);
            ed[2].unitsCmb.setSelectedIndex(ed[2].PIXELS);
            // In pixels, 3 inches at 72 per inch is 216 and 2 inches is 144.
            assertEquals(216, value(ed[2].widthTxt), 1e-9);
            assertEquals(144, value(ed[2].heightTxt), 1e-9);
        });
        BufferedImage inches = export(ed[0], tmp.newFile("inches.png"));
        assertEquals(216, inches.getWidth());
        assertEquals(144, inches.getHeight());
        long expected = ink(inches);
        assertTrue(expected > 0);
        // All three dialogs describe the same 216 by 144 pixels, so their ink may differ by at
        // most a tenth.
        assertEquals(expected, ink(export(ed[1], tmp.newFile("centimeters.png"))), expected / 10.0);
        assertEquals(expected, ink(export(ed[2], tmp.newFile("pixels.png"))), expected / 10.0);
    }

    @Test
    public void anExportThatCannotBeWrittenSaysSoAndASizeBelowAPixelStillWritesOne() throws Exception {
        ExportDialog[] ed = new ExportDialog[1];
        edt(() -> ed[0] = new ExportDialog(canvas()));
        // The parent of canvas.png is an ordinary file, so the image cannot be written.
        File blocked = new File(tmp.newFile("plain"), "canvas.png");
        choose(ed[0]::export, blocked);
        JOptionPane message = showing(JOptionPane.class);
        edt(() -> {
            assertTrue(message.getMessage().toString(), message.getMessage().toString().contains(blocked.getPath()));
            message.setValue(JOptionPane.OK_OPTION);
        });
        // After the message naming the path is dismissed, the dialog stays open for another try.
        assertTrue(ed[0].isDisplayable());

        edt(() -> {
            ed[0].widthTxt.setValue(0.001);
            ed[0].heightTxt.setValue(0.001);
        });
        BufferedImage tiny = export(ed[0], tmp.newFile("tiny.png"));
        // 0.001 inch at 72 per inch is 0.072 pixels, yet one pixel is still written each way.
        assertEquals(1, tiny.getWidth());
        assertEquals(1, tiny.getHeight());
    }

    @Test
    public void aTypedDecimalWidthCommitsAndTheHeightFollowsTheAspectRatio() throws Exception {
        edt(() -> {
            DECanvas c = canvas();
            ExportDialog ed = new ExportDialog(c);
            ed.widthTxt.selectAll();
            for (char ch : "1.5".toCharArray()) ed.widthTxt.replaceSelection(String.valueOf(ch));
            // Typing into the selection and then losing focus commits the text to the field's
            // value.
            ed.focusLost(new FocusEvent(ed.widthTxt, FocusEvent.FOCUS_LOST));
            assertEquals(1.5, value(ed.widthTxt), 1e-9);
            // The height follows the 3:2 shape: a width of 1.5 gives a height of 1.0.
            assertEquals(1.0, value(ed.heightTxt), 1e-9);
        });
    }

    @Test
    public void printerDrawsPageZeroAndNoOtherPage() throws Exception {
        edt(() -> {
            DECanvas c = canvas();
            Printable printer = c.new CanvasPrinter(c);
            PageFormat pf = new PageFormat();
            BufferedImage page = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_ARGB);
            assertEquals(Printable.PAGE_EXISTS, printer.print(page.createGraphics(), pf, 0));
            int x = (int) (pf.getImageableX() + 1), y = (int) (pf.getHeight() / 2);
            // Just inside the imageable area the page is opaque, while the pixel two to the left,
            // in the margin, stays fully transparent.
            assertEquals(255, page.getRGB(x, y) >>> 24);
            assertEquals(0, page.getRGB(x - 2, y));

            BufferedImage none = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
            // Page 1 does not exist, and nothing is drawn for it.
            assertEquals(Printable.NO_SUCH_PAGE, printer.print(none.createGraphics(), pf, 1));
            assertEquals(0, none.getRGB(5, 5));
        });
    }
}
