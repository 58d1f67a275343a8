// Stand-in for the platform's thread pool factory.
package kd.bos.threads;

public class ThreadPools {
    public static ThreadPool newCachedThreadPool(String name, int core, int max) { return new ThreadPool(name, core, max); }
}
