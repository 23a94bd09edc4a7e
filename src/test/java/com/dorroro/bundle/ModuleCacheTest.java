package com.dorroro.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorroro.modules.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

/**
 * .srmd module archives: ModuleCache indexes the archives of a folder by bundle folder and module,
 * and a module's resources are read out of them, decoded.
 */
public class ModuleCacheTest {

	/** An archive as the packer writes it: index, then each entry's bytes encoded. */
	static void writeArchive(File file, String title, String[] paths, String[] texts) throws Exception {
		file.getParentFile().mkdirs();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		byte[] name = title.getBytes("UTF-8");
		long offset = name.length + 12;
		for (String path : paths) {
			offset += path.getBytes("UTF-8").length + 28;
		}
		out.writeInt(name.length);
		out.write(name);
		out.writeInt(0);
		out.writeInt(paths.length);
		for (int i = 0; i < paths.length; i++) {
			byte[] p = paths[i].getBytes("UTF-8");
			out.writeInt(p.length);
			out.write(p);
			out.writeLong(offset);
			out.writeLong(texts[i].getBytes("UTF-8").length);
			out.writeLong(1000 + i);
			offset += texts[i].getBytes("UTF-8").length;
		}
		SubstitutionTable encode = new SubstitutionTable(SubstitutionTable.ENCODE);
		for (String text : texts) {
			for (byte b : text.getBytes("UTF-8")) {
				out.write(encode.apply(b));
			}
		}
		out.close();
	}

	@Test
	public void readsAModuleResourceOutOfItsArchive() throws Exception {
		File caches = Files.createTempDirectory("caches").toFile();
		writeArchive(new File(caches, "base/demo.srmd"), "demo", new String[] {"/js/a.js", "pages/index.html"},
				new String[] {"var a = 1;", "<p>首页</p>"});
		// not an archive: skipped
		FileUtils.write(new File(caches, "base/broken.srmd"), "xx", "UTF-8");
		ModuleCache.load(caches);

		// a branch without the module falls back to base
		Entry entry = ResourceUtils.findResource("demo", "pages/index.html", "branch1");
		assertEquals("<p>首页</p>", new String(ResourceUtils.readResource(entry), "UTF-8"));
		assertEquals(1001, entry.getChecksum());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ModuleCache.copyEntry("demo", "base", "js/a.js", out);
		assertEquals("var a = 1;", out.toString("UTF-8"));
		assertNull(ModuleCache.findEntry("demo", "base", "js/none.js"));
		assertNull(ModuleCache.findEntry("broken", "base", "js/a.js"));
	}
}
