/*
 * Modal dialog that renders the canvas it was given into a PNG file, at a size chosen in inches,
 * centimeters or pixels. Width and height stay locked to the canvas aspect ratio: when either
 * field loses focus, the other is recomputed. Switching units converts the entered size through a
 * pixel count, so the resulting image size is kept. Export multiplies size by resolution to get
 * pixel dimensions, has the canvas draw into a new image and writes it with ImageIO. mode records
 * the units the fields currently hold and must change only together with them.
 */
package com.zenvaza.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.text.NumberFormatter;

public class ExportDialog extends JDialog implements ActionListener, FocusListener {

	private static final long serialVersionUID = -8463473482409983976L;
	
	/**
	 * These values match the item order in unitsCmb, so getSelectedIndex maps straight onto them.
	 */
	final int INCHES = 0;
	final int CENTIMETERS = 1;
	final int PIXELS = 2;
	
	JComboBox unitsCmb;
	JFormattedTextField widthTxt;
	JFormattedTextField heightTxt;
	JFormattedTextField rezTxt;
	JLabel informationLbl;
	JLabel unitsWLbl;
	JLabel unitsHLbl;
	JLabel rezUnitsLbl;
	
	/**
	 * Starts as inches to agree with the combo's first item and the initial labels.
	 */
	int mode = INCHES;
	/**
	 * Initial width in the current units, 3 inches.
	 */
	double ex_width = 3.0;

	/**
	 * Width divided by height; height is derived as width / wh_ratio, so 3 inches at a ratio of
	 * 1.5 gives 2 inches.
	 */
	double wh_ratio = 1.0;
	
	DECanvas parent;
	
	public ExportDialog(DECanvas parent) {
		
		this.parent = parent;
		
		// Modal, so the caller blocks until the dialog is disposed.
		setModal(true);
		setLocationRelativeTo(parent);
		setResizable(false);
		SpringLayout layout = new SpringLayout();
		getContentPane().setLayout(layout);
		
		wh_ratio = parent.getAspectRatio();
		
		informationLbl = new JLabel("Aspect Ratio Fixed to " + String.valueOf(wh_ratio));
		add(informationLbl);
		
		//
		// top box (dimensions)
		//
		
		JPanel dimensionsPanel = new JPanel(new GridBagLayout());
		dimensionsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Dimensions and Resolution"), 
				BorderFactory.createEmptyBorder(5,5,5,5)
			));
		
		GridBagConstraints c = new GridBagConstraints();

		// units
		
		JLabel unitsLbl = new JLabel("Units");
		c.gridx = 0; c.gridy = 0;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(5,5,5,5);
		dimensionsPanel.add(unitsLbl, c);
		
		unitsCmb = new JComboBox();
		unitsCmb.addItem("inches");
		unitsCmb.addItem("centimeters");
		unitsCmb.addItem("pixels");
		unitsCmb.addActionListener(this);
		c.gridx = 1; c.gridy = 0;
		dimensionsPanel.add(unitsCmb, c);

		// width
		
		JLabel widthLbl = new JLabel("Width");
		c.gridx = 0; c.gridy = 1;
		dimensionsPanel.add(widthLbl, c);
		
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        
        NumberFormatter formatter = new NumberFormatter(numberFormat);
        // Any keystroke is taken, so a decimal point can be typed before its digits. Each edit
        // that parses commits, so getValue() is current even before focus leaves.
        formatter.setAllowsInvalid(true);
        formatter.setCommitsOnValidEdit(true);
        
		widthTxt = new JFormattedTextField(formatter);
		widthTxt.setColumns(10);
		widthTxt.setValue(ex_width);
		widthTxt.addFocusListener(this);
		c.gridx = 1; c.gridy = 1;
		dimensionsPanel.add(widthTxt, c);
		
		unitsWLbl = new JLabel("inches");
		c.gridx = 2; c.gridy = 1;
		dimensionsPanel.add(unitsWLbl, c);
		
		// height
		
		JLabel heightLbl = new JLabel("Height");
		c.gridx = 0; c.gridy = 2;
		dimensionsPanel.add(heightLbl, c);
		
		numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        
        formatter = new NumberFormatter(numberFormat);
        formatter.setAllowsInvalid(true);
        formatter.setCommitsOnValidEdit(true);
        
		heightTxt = new JFormattedTextField(formatter);
		heightTxt.setColumns(10);
		heightTxt.setValue(ex_width / wh_ratio);
		heightTxt.addFocusListener(this);
		c.gridx = 1; c.gridy = 2;
		dimensionsPanel.add(heightTxt, c);
		
		unitsHLbl = new JLabel("inches");
		c.gridx = 2; c.gridy = 2;
		dimensionsPanel.add(unitsHLbl, c);
		
		// rez
		
		JLabel rezLbl = new JLabel("Resolution");
		c.gridx = 0; c.gridy = 3;
		dimensionsPanel.add(rezLbl, c);
		
		numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(2);
        
        formatter = new NumberFormatter(numberFormat);
        formatter.setAllowsInvalid(true);
        formatter.setCommitsOnValidEdit(true);
        
		rezTxt = new JFormattedTextField(formatter);
		rezTxt.setColumns(10);
		// Starting resolution of 72 dots per inch; with width 3 and ratio 1.0 this exports a 216
		// by 216 pixel image.
		rezTxt.setValue(72.);
		// Resolution has no focus listener, so editing it never rescales width or height.
		c.gridx = 1; c.gridy = 3;
		dimensionsPanel.add(rezTxt, c);
		
		rezUnitsLbl = new JLabel("dpi");
		c.gridx = 2; c.gridy = 3;
		dimensionsPanel.add(rezUnitsLbl, c);
		
		add(dimensionsPanel);
				
		JButton exportBtn = new JButton("Export");
		exportBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				export();
			}
		});
		add(exportBtn);
		
		JButton cancelBtn = new JButton("Cancel");
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				ExportDialog.this.dispose();
			}
		});
		add(cancelBtn);
		
		layout.putConstraint(SpringLayout.WEST, informationLbl, 10, SpringLayout.WEST, getContentPane());
		layout.putConstraint(SpringLayout.NORTH, informationLbl, 10, SpringLayout.NORTH, getContentPane());
		
		layout.putConstraint(SpringLayout.WEST, dimensionsPanel, 10, SpringLayout.WEST, getContentPane());
		layout.putConstraint(SpringLayout.NORTH, dimensionsPanel, 10, SpringLayout.SOUTH, informationLbl);
		// Tying the content pane's east edge to the panel, and its south edge to the export button
		// below, lets pack size the dialog around its contents.
		layout.putConstraint(SpringLayout.EAST, getContentPane(), 10, SpringLayout.EAST, dimensionsPanel);
		
		layout.putConstraint(SpringLayout.EAST, exportBtn, -10, SpringLayout.EAST, getContentPane());
		layout.putConstraint(SpringLayout.NORTH, exportBtn, 10, SpringLayout.SOUTH, dimensionsPanel);
		layout.putConstraint(SpringLayout.SOUTH, getContentPane(), 10, SpringLayout.SOUTH, exportBtn);
		
		layout.putConstraint(SpringLayout.EAST, cancelBtn, -5, SpringLayout.WEST, exportBtn);
		layout.putConstraint(SpringLayout.NORTH, cancelBtn, 10, SpringLayout.SOUTH, dimensionsPanel);

		pack();
		
	}
	
	/**
	 * Asks for a file, turns the field values into pixel dimensions, draws the canvas into a new
	 * image and writes it as PNG. Cancelling the file chooser closes the whole dialog.
	 */
	public void export() {
		JFileChooser fc = new JFileChooser();
		int returnVal = fc.showSaveDialog(this);
		if (returnVal != JFileChooser.APPROVE_OPTION) {
			dispose();
			return;
		}
		File imageFile = fc.getSelectedFile();
		String extension = Utils.getExtension(imageFile);
		// Any name whose reported extension is not exactly ".png" gets ".png" appended to it.
		if (extension == null || !extension.equals(".png")) {
			imageFile = new File(imageFile.getAbsolutePath() + ".png");
		}
		
		// get the scaled dimensions from the fields
		double w = getValueFromField(widthTxt);
		double h = getValueFromField(heightTxt);
		
		// get the rez
		double rez = getValueFromField(rezTxt);
		
		// interpret to pixels
		w *= rez;
		// In pixels mode the resolution is 1, so the fields already hold pixels; in inches, 3 at
		// 72 dpi gives 216.
		h *= rez;
		
		// The absolute value keeps a negative entry from producing a negative size. The cast then
		// truncates, so 215.9 becomes 215.
		w = Math.abs(w);
		h = Math.abs(h);
		
		// create our image
		// BufferedImage requires both dimensions to be at least 1.
		int wi = Math.max(1, (int) w);
		int hi = Math.max(1, (int) h);
		BufferedImage image = new BufferedImage(wi, hi, BufferedImage.TYPE_4BYTE_ABGR);
		
		// let the canvas draw itself into the image, at the resolution in dots per inch
		parent.drawImage(image, mode == PIXELS ? parent.pointsPerScaleUnit : mode == CENTIMETERS ? rez * 2.54 : rez);
		
		// write the file
		try {
			ImageIO.write(image, "png", imageFile);
		} catch (IOException e) {
			e.printStackTrace();
			// The dialog stays open, so the image can be exported elsewhere.
			JOptionPane.showMessageDialog(this, "Could not write " + imageFile, "Export", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// close it up
		dispose();
	}
	
	/**
	 * Runs when a unit is chosen. It converts width and height to pixels with the old resolution,
	 * picks the new resolution, then divides back. Going from inches at 72 dpi to centimeters: 3
	 * in times 72 is 216 px, rez becomes 72/2.54 ≈ 28.35, and 216 / 28.35 gives 7.62 cm.
	 */
	public void actionPerformed(ActionEvent event) {
	
		int newMode = unitsCmb.getSelectedIndex();
		// Reselecting the current unit must not touch the values.
		if (mode == newMode) return;
		
		double w = getValueFromField(widthTxt);
		double h = getValueFromField(heightTxt);
		double rez = getValueFromField(rezTxt);
		
		w *= rez;
		h *= rez;
		
		if (mode == INCHES && newMode == CENTIMETERS) {
			rez /= 2.54;
		}
		if (mode == CENTIMETERS && newMode == INCHES) {
			rez *= 2.54;
		}
		
		// Leaving pixels sets a fixed resolution, so 216 pixels become 216/72 = 3 inches or 216/28
		// ≈ 7.71 cm.
		if (mode == PIXELS && newMode == INCHES) rez = 72.;
		if (mode == PIXELS && newMode == CENTIMETERS) rez = 28.;
		
		// A resolution of 1 keeps the pixel count itself as the displayed size.
		if (newMode == PIXELS) rez = 1.;
		
		
		if (newMode == INCHES) {
			unitsHLbl.setText("inches");
			unitsWLbl.setText("inches");
			rezUnitsLbl.setText("dpi");
		}
		
		if (newMode == PIXELS) {
			unitsHLbl.setText("pixels");
			unitsWLbl.setText("pixels");
			// In pixels the resolution field is hidden and disabled, since it stays fixed at 1.
			rezUnitsLbl.setVisible(false);
			rezTxt.setEnabled(false);
		} else {
			rezUnitsLbl.setVisible(true);
			rezTxt.setEnabled(true);
			if (newMode == INCHES) {
				unitsHLbl.setText("inches");
				unitsWLbl.setText("inches");
				rezUnitsLbl.setText("dpi");
			}
			if (newMode == CENTIMETERS) {
				unitsHLbl.setText("cm");
				unitsWLbl.setText("cm");
				rezUnitsLbl.setText("ppcm");
			}
		}
		
		h /= rez;
		w /= rez;
		
		// mode changes only after the conversion, which needed the old units.
		mode = newMode;
		
		widthTxt.setValue(w);
		heightTxt.setValue(h);
		rezTxt.setValue(rez);
		
	}

	/**
	 * Reads a field's committed value as a double, returning 0.0 when that value cannot be cast to
	 * Number.
	 */
	static double getValueFromField(JFormattedTextField text) {
		Object o = text.getValue();
		Number n = null;
		try {
			n = (Number)o;
		} catch (Exception e) {
			return 0.0;
		}
		return n.doubleValue();
	}

	@Override
	public void focusGained(FocusEvent event) {
	}

	@Override
	public void focusLost(FocusEvent event) {
		// The field that lost focus is taken as the one edited, and the other is recalculated from
		// it, e.g. height 2 at ratio 1.5 sets width to 3.
		if (event.getSource() == heightTxt) {
			double h = getValueFromField(heightTxt);
			widthTxt.setValue(h * wh_ratio);
		}
		if (event.getSource() == widthTxt) {
			double w = getValueFromField(widthTxt);
			heightTxt.setValue(w / wh_ratio);
		}
	}
}
