// Stand-in for the platform's thread pool.
package kd.bos.threads;

import java.util.concurrent.*;
import kd.bos.context.RequestContext;

public class ThreadPool extends ThreadPoolExecutor {
    ThreadPool(String name, int core, int max) {
        super(core, max, 60, TimeUnit.SECONDS, new SynchronousQueue<>(), task -> new Thread(task, name));
    }

    public void execute(Runnable task, RequestContext context) {
        execute(() -> {
            RequestContext.set(context);
            task.run();
        });
    }
}
