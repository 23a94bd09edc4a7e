package com.dorroro.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dorroro.web2.FrameworkConfig;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMonitorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportsChangedFilesWithAWatchedExtensionToTheDirectorysListeners() throws Exception {
		File root = tmp.getRoot();
		File querys = new File(root, "querys");
		File other = new File(root, "other");
		querys.mkdirs();
		other.mkdirs();
		// the native monitor watches the tree under the framework's monitor-root
		FileUtils.writeStringToFile(new File(root, "framework.xml"), "<framework><param name=\"monitor-root\">"
				+ root.getAbsolutePath() + "</param></framework>", "UTF-8");
		FrameworkConfig.init(root.getAbsolutePath(), "framework.xml");

		final List changed = Collections.synchronizedList(new ArrayList());
		FileChangeListener listener = new FileChangeListener() {
			public void onChange(File file) {
				changed.add(file.getName());
			}
		};
		FileMonitor.addListener(querys, listener, "XML");
		assertTrue(FileMonitor.isListening(querys, listener));
		Thread.sleep(300);

		FileUtils.writeStringToFile(new File(querys, "Q_USER.xml"), "<query/>", "UTF-8");
		FileUtils.writeStringToFile(new File(querys, "notes.txt"), "x", "UTF-8");
		FileUtils.writeStringToFile(new File(other, "Q_OTHER.xml"), "<query/>", "UTF-8");
		for (int i = 0; i < 100 && changed.isEmpty(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(500);
		assertEquals(List.of("Q_USER.xml"), changed);

		// a watched folder removed leaves the others watched
		FileUtils.deleteDirectory(other);
		Thread.sleep(300);
		FileUtils.writeStringToFile(new File(querys, "Q_ROLE.xml"), "<query/>", "UTF-8");
		for (int i = 0; i < 100 && changed.size() < 2; i++) {
			Thread.sleep(50);
		}
		assertEquals(List.of("Q_USER.xml", "Q_ROLE.xml"), changed);

		FileMonitor.removeListener(querys, listener);
		FileUtils.writeStringToFile(new File(querys, "Q_USER.xml"), "<query id='2'/>", "UTF-8");
		Thread.sleep(800);
		assertEquals(2, changed.size());
	}

	@Test
	public void dependencyIndexFindsTheListenersOfAFileByItsRootAndExtension() throws Exception {
		File modules = tmp.newFolder("modules");
		File sys = new File(modules, "sys");
		sys.mkdirs();
		FileChangeListener listener = new FileChangeListener() {
			public void onChange(File file) {
			}
		};
		FileDependencyIndex index = new FileDependencyIndex();
		index.register(sys, listener, ".jsp", ".xml");
		index.register(modules, listener, ".js");
		assertEquals(1, index.getRoots().length);
		assertEquals(modules.getAbsolutePath(), index.getRoots()[0].getAbsolutePath());
		File query = new File(sys, "Q_A.xml");
		File notes = new File(sys, "notes.txt");
		FileUtils.writeStringToFile(query, "<q/>", "UTF-8");
		FileUtils.writeStringToFile(notes, "x", "UTF-8");
		assertEquals(List.of(listener), List.of(index.getListeners(modules, query)));
		assertEquals(0, index.getListeners(modules, notes).length);
	}
}
