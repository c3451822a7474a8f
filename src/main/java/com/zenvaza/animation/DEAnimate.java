/*
 * Runs an animation from the command line, with args[0] the drawing XML and args[1] the animation
 * XML. Each pass advances the animator one frame, reloads the render root from the re-serialized
 * XML, draws it into a 500×500 image and writes it to images/frame_N.png.
 */
package com.zenvaza.animation;

import com.zenvaza.RTNRoot;
import com.zenvaza.registrar.Registrar;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class DEAnimate {
	
	public static void main(String[] args){
		RTNAnimator ra = new RTNAnimator(args[0], args[1]);
		int    imageCount = 0;    	
		Point2D curoff = new Point2D.Double(0.0, 0.0);
		double scaleElev  = 0.02;
		
		Registrar.init();
		RTNRoot renderRoot = new RTNRoot();	
		// hasFrames() turns false only inside the animate() call after the last transform, so
		// frameCount + 1 images are written, the last repeating the final state.
		while(ra.hasFrames()){
    		System.out.println("Frame: " + imageCount + " / "  + ra.frameCount() + " ( " + Math.floor(((double)imageCount/ra.frameCount()) * 100.0) + "%)");
    		ra.animate();
    		try{
    			renderRoot.loadFromString(ra.currentXML());
    		} catch (Exception e) {
    			e.printStackTrace();
    		}

    		File imageFile = new File("images/frame_" + imageCount + ".png");
    		
    		BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_4BYTE_ABGR);

    		renderRoot.render();
    		renderRoot.draw(image, scaleElev, 50.0, curoff);

    		// --------- OUTPUT BUFFER TO DISK ---------
    		try {
    			ImageIO.write(image, "png", imageFile);
    		} catch (IOException e) {
    			e.printStackTrace();
    		}

    		image.flush();
    		imageCount++;
    	}
	}
}
