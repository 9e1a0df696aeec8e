package com.o2o.manager.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局唯一的线程池，MyApplication 取出后供后台任务使用
 */
public class ServiceUtils {

	private static ServiceUtils instance = new ServiceUtils();
	private final ExecutorService executorService = Executors.newCachedThreadPool();

	private ServiceUtils() {
	}

	public static ServiceUtils getInstance() {
		return instance;
	}

	public ExecutorService getExecutorService() {
		return executorService;
	}
}
