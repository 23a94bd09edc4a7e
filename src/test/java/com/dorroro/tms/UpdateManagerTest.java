package com.dorroro.tms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Test
	public void packageListJoinsTheTerminalsAndTheInstalledApps() throws Exception {
		UpdateManager manager = new UpdateManager();
		assertTrue(manager.isInitialized());
		List<FileRecord> records = new ArrayList<FileRecord>();
		manager.collectRecords(RuntimeEnvironment.getApplication(), records);
		// the terminal's firmware, then this app as an EPT-AND-APK record
		assertEquals(2, records.size());
		assertEquals("EPT-FW", records.get(0).getFileName());
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), records.get(1).getFileName());
		assertEquals("EPT-AND-APK", records.get(1).getFileType());
		String listing = new String(manager.getEncodedPackageList(RuntimeEnvironment.getApplication()), "GBK");
		assertTrue(listing, listing.contains("PkgNum: 2\n"));

		InfoBlock info = new InfoBlock();
		manager.loadInfo(info);
		assertEquals("STANDIN0001", info.getIdentifier());
	}
}
