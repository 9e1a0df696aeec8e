/*
 * Holds one process-wide cached thread pool, created lazily and replaced after it has been shut
 * down.
 */
package com.o2o.manager.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局的线程池，MyApplication 取出后供后台任务使用（它在 onTerminate 中关闭线程池）
 */
public class ServiceUtils {

	/**
	 * Created eagerly when the class loads, so getInstance needs no locking.
	 */
	private static ServiceUtils instance = new ServiceUtils();
	private ExecutorService executorService;

	private ServiceUtils() {
	}

	public static ServiceUtils getInstance() {
		return instance;
	}

	/** 当前的线程池；原来的已被关闭时换一个新的 */
	public synchronized ExecutorService getExecutorService() {
		if (executorService == null || executorService.isShutdown()) {
			// A cached pool starts threads on demand and reuses idle ones, so tasks never wait in
			// a queue.
			executorService = Executors.newCachedThreadPool();
		}
		return executorService;
	}
}
