/*
 * Shows an image file in a frame titled with the file's name; closing the frame disposes only that
 * window.
 */
package edu.obvelin.prediction.process;

import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * 在窗口中显示图片文件
 */
public class UseGra extends JFrame {
	public UseGra(File imageFile) {
		super(imageFile.getName());
		add(new JLabel(new ImageIcon(imageFile.getPath())));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// pack sizes the frame to the label, which takes the image's own size.
		pack();
		setVisible(true);
	}
}
