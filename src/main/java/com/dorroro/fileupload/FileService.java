/*
 * Stores uploaded files under a base directory worked out once from the upload-package setting,
 * records each upload through a query, and reads or deletes those records by id. saveFile copies
 * the source into a subdirectory chosen by the caller, using a generated id as the file name. It
 * writes a thumbnail beside the copy and saves an UploadedFile whose relative paths getFile later
 * joins back onto the base directory. Helper methods map file extensions to categories and
 * categories to icon paths.
 */
package com.dorroro.fileupload;

import com.dorroro.config5.Query;
import com.dorroro.io.FileUtil;
import com.dorroro.util5.StringUtils2;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.PathConfig;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FileUtils;
import org.imgscalr.Scalr;

public class FileService {

	/**
	 * Always ends with a separator, so a subdirectory can be appended directly.
	 */
	private static String baseDir = "";

	private static Map iconMap = new HashMap(0);

	static {
		String osName = System.getProperty("os.name");

		String path = FrameworkConfig.getInstance().getParamOrDefault("upload-package", "/");
		StringBuilder sb = new StringBuilder();
		if (path.startsWith("/")) {
			// On non-Windows systems the leading slash is dropped, so "/upload" becomes "upload/",
			// which resolves against the working directory. The default "/" yields the root.
			if (!osName.contains("Windows")) {// 非windows根目录就是/
				sb.append(path.substring(1));
			} else {
				sb.append(path);
			}
		} else {
			// 相对目录
			sb.append(PathConfig.getRootPath());
			sb.append(File.separator);
			sb.append(path);
		}
		sb.append(File.separator);
		baseDir = sb.toString();

		// 创建下级目录
		File uploadPackage = new File(baseDir);

		// The result of mkdirs is not checked, so an uncreatable directory only shows up when a
		// file is saved.
		uploadPackage.mkdirs();

		iconMap.put("excel", "!service/file/~/images/excel.png");
		iconMap.put("powerpoint", "!service/file/~/images/powerpoint.png");
		iconMap.put("word", "!service/file/~/images/word.png");
		iconMap.put("txt", "!service/file/~/images/txt.png");
		// There is no "picture" entry, so getIconForCategory returns null for image files and for
		// any unknown category.
		iconMap.put("other", "!service/file/~/images/defaults.png");

	}

	public static UploadedFile saveFile(String category, String subDir, File file, String friendlyName)
			throws Exception {
		String uid = StringUtils2.generateId();

		String path = file.getName();

		String destDir = getBaseDir() + subDir + "/";
		// Checked before mkdirs so that a subDir such as "../x", which resolves outside the base,
		// is rejected before any directory is created.
		checkInsideBaseDir(destDir);
		new File(destDir).mkdirs();

		File target = new File(destDir + uid + FileUtil.getExtension(path));
		FileUtils.copyFile(file, target);

		// 创建缩略图
		File thumbFile = new File(destDir + uid + "_thumb" + FileUtil.getExtension(path));

		// Runs for every upload. For files ImageIO cannot read, this leaves an empty thumbnail
		// file.
		FileService.createThumbnail(file, thumbFile, 300);

		UploadedFile upFile = new UploadedFile();
		upFile.setId(uid);
		upFile.setCategory(category);
		upFile.setSubDir(subDir);
		upFile.setOriginalName(path);
		upFile.setFile(target);
		// Stored with "/" and relative to the base directory; getFile prepends the base directory
		// to rebuild the full path.
		upFile.setRelativePath(subDir + "/" + target.getName());
		upFile.setThumbFile(thumbFile);
		upFile.setThumbRelativePath(subDir + "/" + thumbFile.getName());
		upFile.setExtension(FileUtil.getExtension(path));
		upFile.setRemark(friendlyName);

		Map map = new HashMap(0);
		map.put("file", upFile);
		// The category is taken as passed in by the caller, not worked out from the extension.
		Query q = Query.loadOrFallback("!service/file/~query/Q_FILE_UPLOAD", "Q_FILE_UPLOAD");
		q.execute(map);

		return upFile;
	}

	public static String getBaseDir() throws Exception {
		return baseDir;
	}

	private static void checkInsideBaseDir(String dir) throws Exception {
		File base = new File(getBaseDir()).getCanonicalFile();
		File target = new File(dir).getCanonicalFile();
		// Path.startsWith compares whole name elements, so a base "/data/up" does not match
		// "/data/up2", and symbolic links are already resolved by getCanonicalFile.
		if (!target.toPath().startsWith(base.toPath())) {
			throw new IllegalArgumentException("目录不在上传目录内: " + dir);
		}
	}

	/**
	 * 根据文件路径获得图标路径
	 * 
	 * @param file File
	 * @return String
	 */
	public static String getIconPath(File file) throws Exception {
		String category = getFileCategory(file);
		return getIconForCategory(category);
	}

	public static String getIconForCategory(String category) throws Exception {
		return (String) iconMap.get(category);
	}

	public static void createThumbnail(File original, File thumbnailFile, int width) throws Exception {
		BufferedImage image = ImageIO.read(original);
		// The output file is opened before the null check, so it exists, possibly empty, whatever
		// the input. The finally block closes it on both paths.
		FileOutputStream fos = new FileOutputStream(thumbnailFile);
		try {
			if (image != null) {
				image = Scalr.resize(image, width);
				// The format comes from the source extension: png gives PNG, jpg or jpeg gives
				// jpg, and anything else is written as GIF.
				String type = getExtension(original).endsWith("png") ? "PNG"
						: getExtension(original).endsWith("jpg") ? "jpg"
								: getExtension(original).endsWith("jpeg") ? "jpg" : "GIF";
				ImageIO.write(image, type, fos);
				fos.flush();
			}
		} finally {
			fos.close();
		}
	}

	public static UploadedFile getFile(String id) throws Exception {
		Map map = new HashMap(0);
		map.put("id", id);
		Query q = Query.loadOrFallback("!service/file/~query/Q_FILE_GET", "Q_FILE_GET");
		UploadedFile file = (UploadedFile) q.execute(map);
		// The File objects are rebuilt from the stored relative paths and the current base
		// directory.
		file.setFile(new File(getBaseDir() + file.getRelativePath()));
		file.setThumbFile(new File(getBaseDir() + file.getThumbRelativePath()));
		return file;
	}

	public static String getExtension(File file) throws Exception {
		return FileUtil.getExtension(file.getName()).toLowerCase();

	}

	public static String getFileCategory(File file) throws Exception {
		String ext = getExtension(file);
		String category = "";
		// Matches the lower-cased extension against dotted names, so "Report.DOCX" gives "word".
		// Any unmatched extension gives "other".
		if (ext.equalsIgnoreCase(".txt")) {
			category = "txt";
		} else if (ext.equalsIgnoreCase(".doc") || ext.equalsIgnoreCase(".docx")) {
			category = "word";
		} else if (ext.equalsIgnoreCase(".ppt") || ext.equalsIgnoreCase(".pptx")) {
			category = "powerpoint";
		} else if (ext.equalsIgnoreCase(".xls") || ext.equalsIgnoreCase(".xlsx")) {
			category = "excel";
		} else if (ext.equalsIgnoreCase(".png") || ext.equalsIgnoreCase(".jpg") || ext.equalsIgnoreCase(".jpeg")
				|| ext.equalsIgnoreCase(".gif")) {
			category = "picture";
		} else {
			category = "other";
		}
		return category;
	}

	public static void deleteFile(String id) throws Exception {
		Map map = new HashMap(0);
		map.put("id", id);
		Query q = Query.loadOrFallback("!service/file/~query/Q_FILE_DEL", "Q_FILE_DEL");
		// Only runs the delete query; this method itself does not remove the stored file or its
		// thumbnail from disk.
		q.execute(map);
	}
}
