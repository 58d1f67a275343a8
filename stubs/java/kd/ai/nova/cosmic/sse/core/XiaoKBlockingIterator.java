// Stand-in for the agent-publish blocking iterator, drained like BlockingIterator.
package kd.ai.nova.cosmic.sse.core;

public class XiaoKBlockingIterator<K> extends kd.ai.httpsse.core.BlockingIterator<K> {
    public void putK(K item) { put(item); }
}
