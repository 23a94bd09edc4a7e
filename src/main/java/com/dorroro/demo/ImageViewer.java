/*
 * Reads a whole text file of base64, decodes it to image bytes, and shows the image in a Swing
 * window. ImageIO picks a reader from the decoded bytes themselves, not from any file extension.
 */
package com.dorroro.demo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * 从文件中读取BASE64编码的图片并在swing窗口中显示
 * 类名称:ImageViewer
 */
public class ImageViewer {

	public static void main(String[] args) throws Exception {
		File file = new File("/Users/jdoe/Temp/2012/12/JDK.txt");
		FileInputStream baseFile = new FileInputStream(file);
		// The MIME decoder skips line separators and other characters outside the base64 alphabet,
		// so line-wrapped text decodes.
		Base64.Decoder base64Decoder= Base64.getMimeDecoder();
		
		ByteArrayInputStream bais = new ByteArrayInputStream(base64Decoder.decode(baseFile.readAllBytes()));
		// Returns null when no registered ImageIO reader recognises the decoded bytes.
		BufferedImage image = ImageIO.read(bais);
		baseFile.close();
		
		JFrame frame = new JFrame();
		// Closing the window ends the JVM.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container ctn = frame.getContentPane();
		ctn.setLayout(new BorderLayout());
		ctn.add(new JLabel(new ImageIcon(image)));
		
		// pack sizes the frame to the label's preferred size, which is the image's width and
		// height.
		frame.pack();
		frame.setVisible(true);
	}
}
