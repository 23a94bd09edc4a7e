package com.dorroro.fileupload;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import com.dorroro.web2.FrameworkConfig;

import org.apache.commons.io.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void thumbnailKeepsTheAspectAtTheGivenWidth() throws Exception {
		File root = tmp.getRoot();
		FileUtils.writeStringToFile(new File(root, "framework.xml"), "<framework><param name=\"upload-package\">upload</param></framework>", "UTF-8");
		FrameworkConfig.init(root.getAbsolutePath(), "framework.xml");
		File original = tmp.newFile("photo.png");
		ImageIO.write(new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB), "png", original);
		File thumb = new File(tmp.getRoot(), "photo_thumb.png");
		FileService.createThumbnail(original, thumb, 300);
		BufferedImage image = ImageIO.read(thumb);
		assertEquals(300, image.getWidth());
		assertEquals(200, image.getHeight());
	}
}
