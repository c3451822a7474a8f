/*
 * Shows a single Render button, pinned by a SpringLayout to the bottom-right corner of a tinted
 * strip with a fixed margin. Clicks go straight to the CanvasManager passed in, which is
 * registered as the button's action listener.
 */
package com.zenvaza.ui;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

public class CanvasControlBar extends JPanel {
	private static final long serialVersionUID = 6901645697546266587L;
	
	JButton renderButton;
	CanvasManager manager;
	
	final int padding = 5;
	
	public CanvasControlBar(CanvasManager m) {
		manager = m;
		renderButton = new JButton("Render");
		renderButton.addActionListener(manager);
		add(renderButton);
		
		SpringLayout layout = new SpringLayout();
		this.setLayout(layout);
		
		layout.putConstraint(SpringLayout.EAST, renderButton, -padding, SpringLayout.EAST, this);
		layout.putConstraint(SpringLayout.SOUTH, renderButton, -padding, SpringLayout.SOUTH, this);
		this.setBackground(new Color(255, 220, 153));
		this.revalidate();
		this.doLayout();
	}
	
	public Dimension getPreferredSize() {
		// The size is the button's current size plus padding on each side. For example, an 80x25
		// button gives 90x35; before the button has been laid out its size may still be zero,
		// giving 10x10.
		int h = 2 * padding + renderButton.getHeight();
		int w = 2 * padding + renderButton.getWidth();
		return new Dimension(w, h);
	}
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
