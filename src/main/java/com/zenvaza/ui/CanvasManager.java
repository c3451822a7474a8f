/*
 * Stacks a DECanvas above a CanvasControlBar in a BorderLayout and acts as the control bar's
 * action listener, so a Render click is passed on to the owning document's render method.
 */
package com.zenvaza.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class CanvasManager extends JPanel implements ActionListener {
	private static final long serialVersionUID = -8484718701869654805L;
	
	DECanvas canvas;
	CanvasControlBar controlBar;
	DEDocument parent;
	
	public CanvasManager(DEDocument p) {
		this.setLayout(new BorderLayout());
		parent = p;
		canvas = new DECanvas();
		controlBar = new CanvasControlBar(this);
		add(canvas, BorderLayout.CENTER);
		add(controlBar, BorderLayout.SOUTH);
		this.revalidate();
	}
	
	public DECanvas getCanvas() {
		return canvas;
	}

	// here we just catch the actionevent from the control bar and fulfill it ourselves
	@Override
	public void actionPerformed(ActionEvent e) {
		// The event is not inspected: any action delivered here triggers a render.
		parent.render();
	}
	
	
}
