package com.dorroro.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorroro.listener.ListenerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class EventTest {

	public static class Recorder implements EventListener {
		final String name;
		final List seen;
		boolean stop;
		boolean fail;

		Recorder(String name, List seen) {
			this.name = name;
			this.seen = seen;
		}

		public String[] getEventNames() {
			return new String[] { " orders " };
		}

		public void onSave(Event e) {
			seen.add(name + ":" + e.getAttribute("ID") + ":" + e.getArgs().length);
			if (fail) {
				throw new IllegalStateException(name + " failed");
			}
			if (stop) {
				e.stopPropagation();
			}
		}
	}

	private final List seen = Collections.synchronizedList(new ArrayList());
	private final Recorder first = new Recorder("first", seen);
	private final Recorder second = new Recorder("second", seen);

	@After
	public void unregister() {
		Event.unregisterListeners(first, second);
	}

	@Test
	public void firesToEveryListenerOfTheTargetByMethodName() {
		Event.registerListeners(first, second);
		Event e = Event.newEvent(new EventSpecBuilder().setTarget("orders"), "onSave")
				.setAttribute("id", 7).setArgs("a").setArgs("b", "c").fire();
		assertEquals(List.of("first:7:3", "second:7:3"), seen);
		assertNull(e.getThrowables());

		Event.newEvent(new EventSpecBuilder().setTarget("orders"), "onDelete").fire();
		Event.newEvent(new EventSpecBuilder().setTarget("other"), "onSave").setArgs().fire();
		assertEquals(2, seen.size());
	}

	@Test
	public void stopsOnFirstOrOnErrorWhenTheSpecSaysSo() {
		Event.registerListeners(first, second);
		first.stop = true;
		Event.newEvent(new EventSpecBuilder().setTarget("orders").setStopOnFirst(true), "onSave").setArgs().fire();
		assertEquals(1, seen.size());

		first.stop = false;
		first.fail = true;
		second.fail = true;
		Event all = Event.newEvent(new EventSpecBuilder().setTarget("orders"), "onSave").setArgs().fire();
		assertEquals(2, all.getThrowables().length);
		Event stopped = Event.newEvent(new EventSpecBuilder().setTarget("orders").setStopOnError(true), "onSave")
				.setArgs().fire();
		assertEquals(1, stopped.getThrowables().length);
		assertEquals("first failed", stopped.getThrowables()[0].getCause().getMessage());
	}

	static class Callback extends EventSpecBuilder implements EventCallback {
		final CountDownLatch fired = new CountDownLatch(1);
		Event event;

		public void onEventFired(Event event) {
			this.event = event;
			fired.countDown();
		}
	}

	@Test
	public void asyncEventsAreDispatchedOnTheFireThreadThenCalledBack() throws Exception {
		Event.registerListeners(first);
		Callback spec = new Callback();
		spec.setTarget("orders").setAsync(true);
		Event e = Event.newEvent(spec, "onSave").setArgs("x").fire();
		assertTrue(spec.fired.await(5, TimeUnit.SECONDS));
		assertSame(e, spec.event);
		assertEquals(List.of("first:null:1"), seen);
	}

	@Test
	public void anAsyncListenerConfigGoesOnAfterStopPropagationUnlessStopOnFirst() throws Exception {
		Event.registerListeners(first, second);
		first.stop = true;
		CountDownLatch fired = new CountDownLatch(1);
		Event.newEvent(ListenerConfig.create().setName("orders").setAsync(true).setDelegate(e -> fired.countDown()), "onSave")
				.setArgs().fire();
		assertTrue(fired.await(5, TimeUnit.SECONDS));
		assertEquals(2, seen.size());
	}
}
