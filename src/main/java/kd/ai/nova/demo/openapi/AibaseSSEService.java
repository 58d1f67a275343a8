/*
 * Serves an SSE call by returning a BlockingIterator at once and filling it from a pooled worker
 * thread, so the caller can read results while the chat is still running. The worker parses the
 * JSON params, lifts the extend map to the top level, copies content into query, and runs
 * DemoChatClientSSEService. Any error is pushed as a JSON stack trace, and finish is always called
 * so the consumer stops waiting.
 */
package kd.ai.nova.demo.openapi;

import java.util.HashMap;
import java.util.Map;

import kd.ai.httpsse.core.BlockingIterator;
import kd.ai.httpsse.core.KIterator;
import kd.ai.httpsse.service.SSEService;
import kd.ai.nova.demo.openapi.servicehandler.DemoChatClientSSEService;
import kd.ai.nova.util.JsonParser;
import kd.bos.context.RequestContext;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.threads.ThreadPool;
import kd.bos.threads.ThreadPools;

/**
 * AI基座智能体事例
 * 1.接收前端发送的chat服务
 */
public class AibaseSSEService implements SSEService {

    private static final Log logger = LogFactory.getLog(AibaseSSEService.class);

    private static final ThreadPool asyncThreadPool = ThreadPools.newCachedThreadPool("aibase-sse-thread-pool", 3, 10);

    public AibaseSSEService() {
    }

    @Override
    public KIterator<String> call(String params) {
        logger.info("SSEAbstractService-start:{}", params);
        BlockingIterator<String> blockingIterator = new BlockingIterator<>();
        // 请求上下文放在子线程使用
        asyncThreadPool.execute(() -> {
            logger.info("SSEService-start:{}", params);
            try {
                Map<String, Object> parameters = JsonParser.fromJson(params, Map.class);
                // Entries from extend overwrite top-level keys of the same name, for example
                // extend {type: x} replaces a top-level type; a missing extend adds nothing.
                parameters.putAll((Map<? extends String, ?>) parameters.getOrDefault("extend", new HashMap<>()));
                parameters.put("query", parameters.getOrDefault("content",""));

                String key = parameters.getOrDefault("type", "chatClient").toString();
                // Any type value, including the default chatClient, reaches
                // DemoChatClientSSEService.run.
                if ("chatClient".equalsIgnoreCase(key)){
                    new DemoChatClientSSEService().run(parameters, blockingIterator);
                }else {
                    new DemoChatClientSSEService().run(parameters, blockingIterator);
                }
            } catch (Throwable e) {
                logger.error("SSEAbstractService-call-error:", e);
                blockingIterator.put(JsonParser.toJson(e.getStackTrace()));
            } finally {
                blockingIterator.finish();
            }
        }, RequestContext.get());
        return blockingIterator;
    }
}
