/*
 * Draws a list of Drawable subjects over an optional unit grid and axes, in a world-coordinate
 * view rectangle, frame, that the user pans or zooms by dragging according to the toolbar mode.
 * One routine, renderToGraphics, serves screen painting through SubCanvas, image export through
 * drawImage, and printing through CanvasPrinter. Each caller first maps frame's centre to the
 * target's centre, flips y so it grows upward, and scales so frame's width fills the target. frame
 * is created on the first paint and reshaped to the panel's aspect on every paint, so code that
 * reads frame relies on a paint having happened.
 */
package com.zenvaza.ui;

import com.zenvaza.Drawable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class DECanvas extends JPanel implements MouseMotionListener, MouseListener {
	private static final long serialVersionUID = -5955784374874874372L;
	
	/**
	 * Drawing surface of the canvas: its mouse events go to the outer canvas, and paint is
	 * replaced entirely, so the background comes from renderToGraphics rather than Swing.
	 */
	class SubCanvas extends JPanel {
		private static final long serialVersionUID = 3262123703129424003L;
		DECanvas parent;
		
		SubCanvas(DECanvas p) {
			parent = p;
			this.addMouseListener(parent);
			this.addMouseMotionListener(parent);			
		}
		
		public void paint(Graphics g) {
			Graphics2D g2 = (Graphics2D) g;
			parent.paintSubCanvas(g2);
		}	
	}
	
	class CanvasPrinter implements Printable {
		DECanvas parent;
		public CanvasPrinter(DECanvas p) {
			parent = p;
		}
		
		public int print(Graphics g, PageFormat pf, int page) throws PrinterException {
			// Only page 0 exists. The origin moves to the centre of the imageable area, y is
			// flipped, and frame's width is scaled to the imageable width; for example, 468 points
			// over a 6-unit frame gives s=78, and pointDim 1/s keeps strokes one point wide.
			if (page > 0) return Printable.NO_SUCH_PAGE;
			
			Graphics2D g2 = (Graphics2D) g;
			double w = pf.getImageableWidth();
			double h = pf.getImageableHeight();
			double s = pf.getImageableWidth() / frame.getWidth(); // scale
			double dx = frame.getX() + frame.getWidth() / 2;
			double dy = frame.getY() + frame.getHeight() / 2;
			
			g2.translate(pf.getImageableX(), pf.getImageableY());
			g2.translate(w / 2, h / 2);
			g2.scale(s, -s);
			g2.translate(-dx, -dy);
			parent.renderToGraphics(g2, 1 / s, frame);
			return Printable.PAGE_EXISTS;
		}
	}
	
	/**
	 * Used by drawImage: at 72 dpi an exported stroke is one image pixel wide, at 144 dpi two.
	 */
	final double pointsPerScaleUnit = 72.0; // dpi when scaling == 1
	
	final int SCROLL_MODE = 0;
	final int ZOOM_MODE = 1;
	final int SELECT_MODE = 2;
	
	SubCanvas sc;
	ArrayList<Drawable> subjects;
	int mode = SCROLL_MODE;
	
	boolean drawAxis = true;
	boolean drawGrid = true;
	
	Rectangle2D.Double frame; // represents the frame the requires rendering
	Rectangle2D.Double selection; // represents the rect in which we are drawing (selection mode)
	
	/**
	 * Mouse position and frame state captured on press; each drag event recomputes from these
	 * instead of adding to the previous step.
	 */
	int dragX;
	int dragY;
	double originalX; 
	double originalY;
	Rectangle2D.Double originalFrame;
	
	public DECanvas() {
		super(new BorderLayout());
		sc = new SubCanvas(this);
		setMinimumSize(new Dimension(350, 200));
		subjects = new ArrayList<Drawable>();
		JToolBar tools = new JToolBar();
		setupToolbar(tools);
		add(sc, BorderLayout.CENTER);
		add(tools, BorderLayout.SOUTH);
		frame = null;
		selection = null;
	}
	
	/**
	 * Centres a frame on the origin, with its shorter side spanning 2*minView units and its aspect
	 * matching sc. For example, a 600x300 sc gives ratio 2, x=-6, y=-3, width 12, height 6.
	 */
	void initFrames() {
		final double minView = 3.0; // how many units you want to see minimum
		frame = new Rectangle2D.Double();
		double ratio = (double) sc.getWidth() / sc.getHeight();
		if (ratio > 1) {
			frame.x = -minView * ratio;
			frame.y = -minView;
			frame.width = ratio * minView * 2;
			frame.height = minView * 2;
		} else {
			frame.x = -minView;
			frame.y = -minView / ratio;
			frame.width = minView * 2;
			frame.height = (minView / ratio) * 2;
		}
		selection = (Rectangle2D.Double) frame.clone();
	}
	
	/**
	 * Keeps frame's centre and the length of its shorter side while matching sc's current aspect;
	 * the four cases depend on which side was shorter before and after. For example, a 12x6 frame
	 * in a new 400x400 sc (ratio 1, not wide) takes the third branch and becomes 6x6 at x=-3,
	 * y=-3.
	 */
	void updateFrames() {	
		double dx = frame.x + frame.width / 2;
		double dy = frame.y + frame.height / 2;
		double newRatio = (double) sc.getWidth() / sc.getHeight();
		boolean oldWide = frame.width / frame.height > 1;
		boolean newWide = newRatio > 1;
		if (oldWide && newWide) {
			frame.x = dx - frame.height * newRatio / 2;
			frame.width = frame.height * newRatio;
		} else if (!oldWide && !newWide) {
			frame.y = dy - frame.width / newRatio / 2;
			frame.height = frame.width / newRatio;
		} else if (oldWide && !newWide) {
			frame.x = dx - frame.height / 2;
			frame.width = frame.height;
			frame.y = dy - frame.height / newRatio / 2;
			frame.height= frame.height / newRatio;
		} else {
			frame.y = dy - frame.width / 2;
			frame.height = frame.width;
			frame.x = dx - frame.width * newRatio / 2;
			frame.width = frame.width * newRatio;
		}
	}
	
	/**
	 * Scroll, Zoom and Select share a ButtonGroup so only one mode is pressed, and Select is
	 * disabled. Axis and Grid start selected to match their flags, and each click flips the flag
	 * rather than reading the button.
	 */
	void setupToolbar(JToolBar tools) {
		tools.setFloatable(false);
		tools.setRollover(true);
		tools.setMargin(new Insets(5,5,3,5));
		tools.setBackground(new Color(187, 255, 179));

		// CANVAS MODE SWITCH BUTTONS
		JToggleButton handBtn = new JToggleButton("Scroll", true);
		handBtn.addActionListener(new ActionListener() {public void actionPerformed (ActionEvent e) { mode = SCROLL_MODE; }});
		JToggleButton zoomBtn = new JToggleButton("Zoom");
		zoomBtn.addActionListener(new ActionListener() {public void actionPerformed (ActionEvent e) { mode = ZOOM_MODE; }});
		JToggleButton selectBtn = new JToggleButton("Select");
		selectBtn.setEnabled(false);
		selectBtn.addActionListener(new ActionListener() {public void actionPerformed (ActionEvent e) { mode = SELECT_MODE; }});
		
		tools.add(handBtn);
		tools.add(zoomBtn);
		tools.add(selectBtn);
		tools.addSeparator();
		
		// GRID AND AXIS TOGGLE BUTTONS
		JToggleButton axisBtn = new JToggleButton("Axis", true);
		axisBtn.addActionListener(new ActionListener() {public void actionPerformed (ActionEvent e) { 
			drawAxis = !drawAxis;
			repaint();
		}});
		tools.add(axisBtn);
		JToggleButton gridBtn = new JToggleButton("Grid", true);
		gridBtn.addActionListener(new ActionListener() {public void actionPerformed (ActionEvent e) { 
			drawGrid = !drawGrid;
			repaint();
		}});
		tools.add(gridBtn);

		// PUSH EVERYTHING ELSE RIGHT
		JPanel spacer = new JPanel();
		spacer.setPreferredSize(new Dimension(500,1));
		spacer.setOpaque(false);
		tools.add(spacer);
		JButton exportBtn = new JButton("Export");
		exportBtn.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { export(); }});
		tools.add(exportBtn);
		JButton printBtn = new JButton("Print");
		printBtn.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) { print(); }});
		tools.add(printBtn);
		
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(handBtn);
		bGroup.add(zoomBtn);
		bGroup.add(selectBtn);
	}
	
	public void add(Drawable d) {
		subjects.add(d);
	}
	
	protected void paintSubCanvas(Graphics2D g2) {
		// frame is reshaped to sc's aspect before the scale is taken from its width, so the same
		// scale also fits the height; pointDim 1/s makes strokes one pixel wide on screen.
		if (frame == null) initFrames();
		updateFrames();
		double w = sc.getWidth();
		double h = sc.getHeight();
		// this might be a problem if sc's bounds aren't in top left of user space
		g2.setClip(sc.getBounds());
		
		double s = sc.getWidth() / frame.getWidth(); // scale
		double dx = frame.getX() + frame.getWidth() / 2;
		double dy = frame.getY() + frame.getHeight() / 2;
		
		g2.translate(w / 2, h / 2);
		g2.scale(s, -s);
		g2.translate(-dx, -dy);
		renderToGraphics(g2, 1 / s, frame);
	}
	
	/**
	 * g2 must already map world units to the target. It draws the background, grid, axes, and then
	 * the subjects in list order, so later subjects cover earlier ones. pointDim is the world
	 * length of one device unit, given to the stroke and to each Drawable.
	 */
	public void renderToGraphics(Graphics2D g2, double pointDim, Rectangle2D.Double viewFrame) {
		// common implementation to paintSubCanvas and export and print methods.
		
		// pointDim is the intended dimension of a point drawing unit
		
		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		rh.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2.setRenderingHints(rh);
		
		double lx = viewFrame.x; // leftmost
		double ly = viewFrame.y; // lowest
		double mx = viewFrame.x + viewFrame.width; // rightmost
		double my = viewFrame.y + viewFrame.height; // highest
		
		g2.setClip(viewFrame);
		g2.setColor(Color.WHITE);
		g2.fill(viewFrame); // fill background
		Line2D line = new Line2D.Double();

		g2.setStroke(new BasicStroke((float) pointDim));
		
		if (drawGrid) {
			g2.setColor(new Color(179, 225, 255));
			// Lines fall on each integer from the floor of the lower edge to just past the upper
			// edge; for example, ly=-3.5 and my=2.5 draw rows -4 through 3.
			for (double row = Math.floor(ly); row < my+1; row++) {
				line.setLine(lx, row, mx, row);
				g2.draw(line);
			}
			for (double column = Math.floor(lx); column < mx+1; column++) {
				line.setLine(column, ly, column, my);
				g2.draw(line);
			}
		}
		if (drawAxis) {
			g2.setColor(new Color(96,129,139));
			line.setLine(0, ly, 0, my);
			g2.draw(line);
			line.setLine(lx, 0, mx, 0);
			g2.draw(line);
		}
	
		for (int i = 0; i < subjects.size(); i++) {
			Drawable d  = subjects.get(i);
			d.draw(g2, pointDim);
		}
	}

	/**
	 * Scales about in's centre into out, and in and out may be one object because the centre is
	 * read first. A ratio above 1 enlarges and below 1 shrinks; a non-positive ratio leaves out
	 * untouched. For example, x=-6, width 12, ratio 0.5 gives x=-3, width 6.
	 */
	public static void scaleRect(Rectangle2D.Double in, Rectangle2D.Double out, double ratio) {
		if (ratio <= 0) return;
		double dx = in.x + in.width / 2;
		double dy = in.y + in.height / 2;
		out.x = dx - (dx - in.x) * ratio;
		out.y = dy - (dy - in.y) * ratio;
		out.width = in.width * ratio;
		out.height = in.height * ratio;
	}
	
	@Override
	public void mouseDragged(MouseEvent arg0) {
		// Offsets are measured from the press point. Scroll converts pixels to world units through
		// s, adding dy because screen y grows downward. Zoom rescales the pressed frame by
		// exp(-dx/100): 100 pixels right shrinks it to about 0.37 times (zoom in), and dragging
		// left enlarges it.
		double dx = (double) arg0.getX() - dragX;
		double dy = (double) arg0.getY() - dragY;
		double s = sc.getWidth() / frame.width; // scale factor
		
		if (mode == SCROLL_MODE) {
			frame.x = originalX - dx / s;
			frame.y = originalY + dy / s; // in user space, y increases upward
		} else if (mode == ZOOM_MODE) {
			double multiplier = Math.exp(- dx / 100);
			scaleRect(originalFrame, frame, multiplier);
		}
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {
		
		
	}
	
	@Override
	public void mouseClicked(MouseEvent arg0) {
		
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
		setCursor(Cursor.getDefaultCursor());
		
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
		dragX = arg0.getX();
		dragY = arg0.getY();
		originalX = frame.x;
		originalY = frame.y;
		// The clone preserves the frame as it was at press time, since zoom rewrites frame in
		// place on every drag event.
		originalFrame = (Rectangle2D.Double) frame.clone();
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
		
	}
	
	public void export() {
		ExportDialog ed = new ExportDialog(this);
		ed.setVisible(true);
	}
	
	/**
	 * Uses the painting mapping with the image in place of sc; pointDim is scaled by dpi/72 so a
	 * stroke spans dpi/72 image pixels. The graphics context is disposed once rendering finishes.
	 */
	public void drawImage(BufferedImage image, double dpi) {
		Graphics2D g2 = image.createGraphics();
		
		double s = image.getWidth() / frame.getWidth(); // scale
		double dx = frame.getX() + frame.getWidth() / 2;
		double dy = frame.getY() + frame.getHeight() / 2;
		
		g2.translate(image.getWidth() / 2, image.getHeight() / 2);
		g2.scale(s, -s);
		g2.translate(-dx, -dy);
		double pointDim = (1 / s) * (dpi / pointsPerScaleUnit);
		renderToGraphics(g2, pointDim, frame);	
		g2.dispose();
	}
	
	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(new CanvasPrinter(this));
		// The job runs only if the user confirms the dialog; a failure is printed and also shown
		// in a message box.
		boolean doPrint = job.printDialog();
		if (doPrint) {
			try {
				job.print();
			} catch (PrinterException pe) {
				pe.printStackTrace();
				JOptionPane.showMessageDialog(this, "Printing failed: " + pe.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Width over height of the current frame, which follows sc's aspect after each paint.
	 */
	public double getAspectRatio() {
		return frame.width / frame.height;
	}
}
