/*
 * Lazily creates and caches shared executors: a five-thread default pool, a two-thread pool, and
 * one single-thread pool per name. Each kind has its own lock, so concurrent callers always
 * receive the same cached instance. A ManagedExecutor builds its ThreadPoolExecutor only on the
 * first execute, and builds a new one after a shutdown, so callers can keep the cached reference
 * after shutting it down.
 */
package com.star.merchant.common.helper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools
{
  private static Object defaultLock = new Object();
  private static ManagedExecutor defaultPool;
  private static Object dualLock = new Object();
  private static ManagedExecutor dualPool = null;
  private static Object singleLock = new Object();
  private static ManagedExecutor singlePool = null;
  private static Map<String, ManagedExecutor> namedPools = new HashMap();
  private static Object namedLock = new Object();

  public static ManagedExecutor getDefaultPool() { synchronized (defaultLock) {
      if (defaultPool == null) {
        defaultPool = new ManagedExecutor(5, 5, 5L);
      }
      return defaultPool;
    }
  }

  public static ManagedExecutor getDualPool() {
    synchronized (dualLock) {
      if (dualPool == null) {
        dualPool = new ManagedExecutor(2, 2, 5L);
      }
      return dualPool;
    }
  }

  public static ManagedExecutor getSinglePool() {
    // The single pool is the named pool under a fixed name, so getNamedPool with that same string
    // returns this very executor.
    return getNamedPool("DEFAULT_SINGLE_POOL_NAME");
  }

  public static ManagedExecutor getNamedPool(String name) {
    synchronized (namedLock) {
      ManagedExecutor executor = namedPools.get(name);
      if (executor == null) {
        // One core thread and one maximum thread means tasks sent under one name run one at a
        // time, in the order they were submitted.
        executor = new ManagedExecutor(1, 1, 5L);
        namedPools.put(name, executor);
      }
      return executor;
    }
  }

  public static class ManagedExecutor {
    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveTime;
    private ThreadPoolExecutor executor;

    private ManagedExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
      this.corePoolSize = corePoolSize;
      this.maxPoolSize = maxPoolSize;
      this.keepAliveTime = keepAliveTime;
    }

    /**
     * Synchronized so that checking, recreating and submitting happen together, and two callers
     * cannot each build an executor. A null task is dropped without error.
     */
    public synchronized void execute(Runnable r) {
      if (r == null) {
        return;
      }
      if ((this.executor == null) || (this.executor.isShutdown())) {
        // The keep-alive of 5L is read as milliseconds. The LinkedBlockingQueue is unbounded, so
        // while the executor is live, extra tasks wait in the queue rather than being rejected.
        this.executor = new ThreadPoolExecutor(this.corePoolSize, this.maxPoolSize, this.keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());
      }

      this.executor.execute(r);
    }

    public synchronized void shutdown() {
      if ((this.executor == null) || ((this.executor.isShutdown()) && (!this.executor.isTerminating()))) {
        return;
      }
      // shutdownNow interrupts running tasks and drops queued ones; the next execute call then
      // builds a fresh executor.
      this.executor.shutdownNow();
    }
  }
}
