package com.zenvaza.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

/** Jobs 5, 6 and 7 on the canvas of a document window: drags and toggles, export sizes, printing. */
public class CanvasTest extends GuiTestBase {

    /** The canvas of a new window, showing x from -3 to 3 and y from -2 to 2. */
    static DECanvas canvas() throws Exception {
        DEDocument.createDEDocument();
        DECanvas c = onlyDoc().canvas;
        c.frame = new Rectangle2D.Double(-3, -2, 6, 4);
        return c;
    }

    static void drag(DECanvas c, int x0, int y0, int x1, int y1) {
        c.sc.dispatchEvent(new MouseEvent(c.sc, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x0, y0, 1, false, MouseEvent.BUTTON1));
        c.sc.dispatchEvent(new MouseEvent(c.sc, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, x1, y1, 0, false));
    }

    @Test
    public void dragsScrollAndZoomTheFrameAndTogglesSetTheFlags() throws Exception {
        edt(() -> {
            DECanvas c = canvas();
            double unitsPerPixel = 6.0 / c.sc.getWidth();
            drag(c, 100, 100, 160, 70);
            assertEquals(-3 - 60 * unitsPerPixel, c.frame.x, 1e-9);
            assertEquals(-2 - 30 * unitsPerPixel, c.frame.y, 1e-9);

            button(c, "Zoom").doClick();
            drag(c, 100, 100, 200, 100);
            assertEquals(6 / Math.E, c.frame.width, 1e-9);
            assertEquals(4 / Math.E, c.frame.height, 1e-9);

            button(c, "Axis").doClick();
            button(c, "Grid").doClick();
            assertFalse(c.drawAxis);
            assertFalse(c.drawGrid);
        });
    }

    static double value(javax.swing.JFormattedTextField field) {
        return ExportDialog.getValueFromField(field);
    }

    @Test
    public void exportUnitsConvertAndTheCanvasFillsAnImageOfThePixelSize() throws Exception {
        edt(() -> {
            DECanvas c = canvas();
            ExportDialog ed = new ExportDialog(c);
            assertEquals(3, value(ed.widthTxt), 1e-9);
            assertEquals(2, value(ed.heightTxt), 1e-9);
            ed.unitsCmb.setSelectedIndex(ed.CENTIMETERS);
            assertEquals(7.62, value(ed.widthTxt), 1e-9);
            assertEquals(72 / 2.54, value(ed.rezTxt), 1e-9);
            ed.unitsCmb.setSelectedIndex(ed.PIXELS);
            assertEquals(216, value(ed.widthTxt), 1e-9);
            assertEquals(144, value(ed.heightTxt), 1e-9);

            BufferedImage image = new BufferedImage(216, 144, BufferedImage.TYPE_4BYTE_ABGR);
            c.drawImage(image, value(ed.rezTxt));
            assertEquals(255, image.getRGB(0, 0) >>> 24);
            assertEquals(255, image.getRGB(215, 143) >>> 24);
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
            assertEquals(255, page.getRGB(x, y) >>> 24);
            assertEquals(0, page.getRGB(x - 2, y));

            BufferedImage none = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
            assertEquals(Printable.NO_SUCH_PAGE, printer.print(none.createGraphics(), pf, 1));
            assertEquals(0, none.getRGB(5, 5));
        });
    }
}
