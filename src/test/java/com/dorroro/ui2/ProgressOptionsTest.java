package com.dorroro.ui2;

import static org.junit.Assert.assertEquals;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The progress dialog's default options (the dialog itself needs a display): their centre shows the
 * working image.
 */
public class ProgressOptionsTest {

	@Test
	public void defaultContentShowsTheWorkingImage() {
		JLabel content = (JLabel) new ProgressOptions().getContent();
		assertEquals(48, content.getIcon().getIconWidth());
	}
}
