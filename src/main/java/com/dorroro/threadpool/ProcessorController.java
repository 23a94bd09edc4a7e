/*
 * Owns one ProcessorThread and runs on it as its Runnable. It waits until setData or setTask flags
 * work, or until terminate is called. After each work item it clears hasWork and calls
 * pool.release. If the work throws, it calls pool.discard instead and ends the thread.
 * pool.threadExited runs on every exit path. The constructor registers and starts the thread, so
 * the controller is live once constructed.
 */
package com.dorroro.threadpool;

public class ProcessorController implements Runnable {

	private ProcessorThread thread;

	private ThreadData data = null;

	private Runnable task;

	private boolean terminated = false;

	private boolean hasWork = false;
	private boolean firstRun;

	private ThreadPool pool;

	ProcessorController(ThreadPool parent) {
		pool = parent;

		thread = new ProcessorThread(pool, this);
		thread.setDaemon(true);
		thread.setName(pool.getPoolName() + "-ProcessorInfo" + pool.getId());
		thread.setPriority(pool.getPriority());

		pool.register(thread, this);
		this.firstRun = true;

		thread.start();
	}

	public void shutdown() {
		terminate();
	}

	public synchronized void setData(ThreadData data) {
		this.data = data;
		hasWork = true;
		notify();
	}

	public synchronized void setTask(Runnable task) {
		this.task = task;
		hasWork = true;
		notify();
	}

	public void stopThread() {
		thread.stop();
	}

	public synchronized void terminate() {
		terminated = true;
		notify();
	}

	@Override
	public void run() {

		try {
			while (true) {
				try {
					boolean localHasWork = false;
					boolean localTerminated = false;
					ThreadData localData = null;

					synchronized (this) {
						// The loop covers spurious wakeups. The fields are copied under the lock
						// so the work runs without holding the monitor.
						while (!hasWork && !terminated) {
							wait();
						}
						localHasWork = hasWork;
						localTerminated = terminated;
						localData = data;
					}

					if (localTerminated) {
						if (ThreadPool.log.isDebugEnabled()) {
							ThreadPool.log.debug("Terminate");
						}
						break;
					}

					try {
						// Only on the first pass are the ThreadData's args copied into the thread.
						if (this.firstRun) {
							if (localData != null) {
								Object[] threadData = localData.getArgs();
								thread.setThreadData(pool, threadData);

								if (ThreadPool.log.isDebugEnabled()) {
									ThreadPool.log.debug("Getting new thread data");
								}
							}
							this.firstRun = false;
						}

						if (localHasWork) {
							// data is never cleared, so once setData has been called every later
							// work item takes this branch and task is not run.
							if (localData != null) {
								localData.setArgs(thread.getThreadData(pool));
							} else if (task != null) {
								task.run();
							} else if (ThreadPool.log.isDebugEnabled()) {
								ThreadPool.log.debug("No toRun ???");
							}
						}

					} catch (Throwable e) {
						ThreadPool.log.error("Caught exception (" + e + ") executing " + String.valueOf(data) + ", terminating thread");
						localHasWork = false;
						localTerminated = true;
						pool.discard(this);
					} finally {
						// This runs only on success. After a throw, localHasWork is false, so the
						// discarded controller is not released back to the pool.
						if (localHasWork) {
							hasWork = false;
							pool.release(this);
						}
					}

					if (localTerminated) {
						break;
					}

				} catch (InterruptedException e) {
					ThreadPool.log.error("Unexpected exception", e);
				}
			}
		} finally {
			pool.threadExited(Thread.currentThread());
		}
	}
}
