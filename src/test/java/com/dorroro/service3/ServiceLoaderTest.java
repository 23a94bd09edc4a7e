package com.dorroro.service3;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import com.dorroro.core.ScheduledTask;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ServiceLoaderTest {

	static final AtomicInteger RUNS = new AtomicInteger();

	public static class CountingService extends ScheduledTask {
		protected String getName() {
			return "counting service";
		}

		public void run() {
			RUNS.incrementAndGet();
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void schedulesTheConfiguredServiceEveryInterval() throws Exception {
		File config = tmp.newFile("svc.properties");
		FileUtils.writeStringToFile(config, "service.name=counter\nservice.class= " + CountingService.class.getName()
				+ " \nrun.mode=1\nrun.gap=300\nrun.gap.mode=7\n", "UTF-8");
		new ServiceLoader().loadFromFile(config);
		for (int i = 0; i < 100 && RUNS.get() < 2; i++) {
			Thread.sleep(50);
		}
		assertTrue(RUNS.get() >= 2);
	}
}
