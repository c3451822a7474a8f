/*
 * Runs the animator end to end from files written into the working folder: main renders one PNG
 * per frame into images/, and RTNAnimator is stepped by hand so the scene XML can be read after
 * each frame. A step moves its value from the scene's value towards the step's value and reaches
 * it at the step's frame.
 */
package com.zenvaza.animation;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Runs in surefire's working folder under target/, so images/ never lands in the tree.
 */
public class DEAnimateTest
{
	@Test
	public void writesFramecountPlusOneFrames() throws Exception
	{
		File images = new File("images");
		// Old frames are cleared, so the listing holds only this run's files.
		images.mkdirs();
		for(File f : images.listFiles())
			f.delete();
		Files.writeString(new File("drawing.depthml").toPath(), "<canvas><transform id='move' value='xtrans: -2; ytrans: 0;'>"
				+ "<cloud id='pts' type='normal' count='10' seed='1'/></transform></canvas>");
		Files.writeString(new File("animation.xml").toPath(), "<animation framecount='3' fps='5'>"
				+ "<step id='move' frame='3' value='xtrans: 2; ytrans: 0;'/>"
				+ "<step id='pts' frame='3' attribute='count' value='40'/></animation>");

		DEAnimate.main(new String[] {"drawing.depthml", "animation.xml"});

		String[] names = images.list();
		Arrays.sort(names);
		// A framecount of 3 gives frames 0 to 3, four images.
		assertArrayEquals(new String[] {"frame_0.png", "frame_1.png", "frame_2.png", "frame_3.png"}, names);
		// The first and last frames must differ, since the cloud moves from xtrans -2 to 2 and
		// grows from 10 to 40 points.
		assertFalse(Arrays.equals(Files.readAllBytes(new File(images, "frame_0.png").toPath()),
				Files.readAllBytes(new File(images, "frame_3.png").toPath())));
	}

	@Test
	public void stepsMoveValuesTowardTheirEndsFromEitherSideAndReachThemAtTheirFrame() throws Exception
	{
		Files.writeString(new File("shrink.depthml").toPath(), "<canvas><transform id='move' value='xtrans: 2;'>"
				+ "<cloud id='pts' count='40'/></transform></canvas>");
		Files.writeString(new File("shrink.xml").toPath(), "<animation framecount='4'>"
				+ "<step id='move' frame='4' value='xtrans: -2;'/>"
				+ "<step id='pts' frame='3' attribute='count' value='10'/></animation>");

		RTNAnimator ra = new RTNAnimator("shrink.depthml", "shrink.xml");
		ra.animate();

		String xml = ra.currentXML();
		// After one frame xtrans goes from 2 towards -2 over 4 frames, 2 - 4/4 = 1.0, and count
		// goes from 40 towards 10 over 3 frames, 40 - 30/3 = 30.
		assertTrue(xml, xml.contains("xtrans: 1.0;"));
		assertTrue(xml, xml.contains("count=\"30\""));
		for (int i = 0; i < 3; i++)
			ra.animate();
		xml = ra.currentXML();
		// Three more frames reach frame 4: xtrans ends at -2, and count, which finished at frame
		// 3, stays at 10.
		assertTrue(xml, xml.contains("xtrans: -2.0;"));
		assertTrue(xml, xml.contains("count=\"10\""));
	}
}
