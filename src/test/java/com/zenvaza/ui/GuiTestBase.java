package com.zenvaza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/** Shared set-up for the window tests: the application is started, and every window is disposed afterwards. */
abstract class GuiTestBase {
    interface Step { void run() throws Exception; }

    static {
        // MouseEvent's class set-up takes the toolkit lock; done first on the event thread it can
        // deadlock with the toolkit thread making a mouse event, so it is done here, before any window.
        MouseEvent.getMouseModifiersText(0);
    }

    /** Runs the step on the event thread and rethrows what it threw. */
    static void edt(Step step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(() -> {
                try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
            });
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            while (t instanceof RuntimeException && t.getCause() != null) t = t.getCause();
            if (t instanceof Error) throw (Error) t;
            throw (Exception) t;
        }
    }

    @Before
    public void startApplication() throws Exception {
        edt(() -> { if (DEApplication.openDocs == null) DEApplication.init(); });
    }

    /** Disposes windows directly: closing the last one through windowClosing would exit. */
    @After
    public void disposeWindows() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            DEApplication.openDocs.clear();
        });
    }

    /** The document windows that are open now. */
    static List<DEDocument> docs() {
        List<DEDocument> list = new ArrayList<>();
        for (Frame f : Frame.getFrames()) {
            if (f instanceof DEDocument && f.isDisplayable()) list.add((DEDocument) f);
        }
        return list;
    }

    /** The one document window that the step opens. */
    static DEDocument newDoc(Step step) throws Exception {
        List<DEDocument> before = docs();
        step.run();
        List<DEDocument> made = docs();
        made.removeAll(before);
        org.junit.Assert.assertEquals(1, made.size());
        return made.get(0);
    }

    static DEDocument onlyDoc() {
        List<DEDocument> list = docs();
        org.junit.Assert.assertEquals(1, list.size());
        return list.get(0);
    }

    static JMenuItem menuItem(JMenuBar bar, String menu, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu m = bar.getMenu(i);
            if (!m.getText().equals(menu)) continue;
            for (Component c : m.getMenuComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(text)) return (JMenuItem) c;
            }
        }
        throw new AssertionError("no menu item " + menu + " > " + text);
    }

    /** The first button below the container whose text is the given one. */
    static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Waits up to ten seconds for a window to show a component of the given class, and returns it. */
    static <T> T showing(Class<T> type) throws Exception {
        List<T> found = new ArrayList<>();
        for (int tries = 0; found.isEmpty(); tries++) {
            org.junit.Assert.assertTrue("no " + type.getSimpleName() + " shown", tries < 200);
            Thread.sleep(50);
            edt(() -> {
                for (Window w : Window.getWindows()) {
                    T t = w.isShowing() ? find(w, type) : null;
                    if (t != null && found.isEmpty()) found.add(t);
                }
            });
        }
        return found.get(0);
    }

    /** Answers the file chooser that the step shows with the file. */
    static void choose(Runnable step, File file) throws Exception {
        SwingUtilities.invokeLater(step);
        JFileChooser chooser = showing(JFileChooser.class);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /** The first component of the given class below the container. */
    static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Container) {
                T t = find((Container) c, type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
