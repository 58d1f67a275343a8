// Stand-in for the SSE service's blocking iterator.
package kd.ai.httpsse.core;

import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

public class BlockingIterator<T> implements KIterator<T> {
    private static final Object END = new Object();
    private final LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    private Object next;

    public void put(T item) { queue.add(item); }

    public void finish() { queue.add(END); }

    public boolean hasNext() {
        try {
            next = next == null ? queue.take() : next;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return next != END;
    }

    @SuppressWarnings("unchecked")
    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        T item = (T) next;
        next = null;
        return item;
    }
}
