package com.talvazo.enterprise.app.mwx.xutils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadUtil {

	/**
	 * One shared pool for background work such as blocking HTTP calls. Threads are made as needed
	 * and reused; they are daemons, so they never keep the process alive.
	 */
	private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "mwx-bg");
			t.setDaemon(true);
			return t;
		}
	});

	public static void execute(Runnable runnable) {
		POOL.execute(runnable);
	}
}
