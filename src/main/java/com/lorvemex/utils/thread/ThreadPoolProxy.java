/*
 * Wraps one ThreadPoolExecutor that is built lazily, on the first execute or remove, from the
 * sizes and keep-alive seconds passed in; both methods call initThreadPoolProxy first, so no
 * separate setup is needed.
 */
package com.lorvemex.utils.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPoolExecutor线程池代理类
 */

public class ThreadPoolProxy {

	/**
	 * volatile so the double-checked creation below publishes a fully built executor to other
	 * threads.
	 */
	private volatile ThreadPoolExecutor executor;
	// 这些先定义成long int 把控制权交给调用者
	private int corePoolSize;
	private int maximumPoolSize;
	private long keepAliveTime;

	public ThreadPoolProxy(int corePool, int maximumPool, long keepAliveTime) {
		this.corePoolSize = corePool;
		this.maximumPoolSize = maximumPool;
		this.keepAliveTime = keepAliveTime;
	}

	/**
	 * @Description: 执行任务
	 */
	public void execute(Runnable r) {
		initThreadPoolProxy();
		executor.execute(r);
	}

	public void initThreadPoolProxy() {
		// 双重检查，延迟创建线程池
		if (executor == null) {
			// Locks on the class, so creation is serialised across every ThreadPoolProxy instance,
			// not just this one.
			synchronized (ThreadPoolProxy.class) {
				if (executor == null) {
					// 阻塞队列（按先进先出排序，无优先级）
					BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
					ThreadFactory threadFactory = Executors.defaultThreadFactory();
					// 设置拒绝策略
					RejectedExecutionHandler handler = new ThreadPoolExecutor.AbortPolicy();
					// 传递参数 创建线程池
					executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
							keepAliveTime, TimeUnit.SECONDS, workQueue, threadFactory,
							handler);

				}
			}
		}
	}

	public void remove(Runnable r) {
		initThreadPoolProxy();
		executor.remove(r);
	}
}
