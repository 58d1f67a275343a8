/*
 * Runs a ReactAgent graph over the user's content and turns its streamed node outputs into
 * AgentMsg items on a XiaoKBlockingIterator. The agent gets a SkillHook over a classpath skill
 * registry with auto reload, a streaming model chosen by aiccNumber, and a DBSaver. Only
 * StreamingOutput nodes are forwarded: message text becomes a text item, and each tool execution
 * request is sent as JSON. When the flux completes, a final item flagged as finished is added.
 * blockLast holds the call until then, so the iterator is filled and finished before it is returned.
 */
package kd.ai.nova.demo.openapi.servicehandler;

import kd.ai.nova.chat.ChatModelBuilder;
import kd.ai.nova.chat.ModelOptions;
import kd.ai.nova.core.data.message.AiMessage;
import kd.ai.nova.core.data.message.ChatMessage;
import kd.ai.nova.core.skills.registry.classpath.ClasspathSkillRegistry;
import kd.ai.nova.core.tool.ToolExecutionRequest;
import kd.ai.nova.cosmic.chat.AiccModelParser;
import kd.ai.nova.cosmic.graph.savers.DBSaver;
import kd.ai.nova.cosmic.sse.core.XiaoKBlockingIterator;
import kd.ai.nova.cosmic.sse.enums.AgentContentType;
import kd.ai.nova.cosmic.sse.model.AgentMsg;
import kd.ai.nova.cosmic.sse.model.ChatParams;
import kd.ai.nova.graph.NodeOutput;
import kd.ai.nova.graph.agent.ReactAgent;
import kd.ai.nova.graph.agent.hook.skills.SkillHook;
import kd.ai.nova.graph.exception.GraphRunnerException;
import kd.ai.nova.graph.streaming.StreamingOutput;
import kd.ai.nova.util.Jdk8Compatible;
import kd.ai.nova.util.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import reactor.core.publisher.Flux;

public class DemoReactAgentSSEService {
    private static final Logger logger = LoggerFactory.getLogger(DemoReactAgentSSEService.class);


    public XiaoKBlockingIterator chat(ChatParams chatParams){
        SkillHook hook = SkillHook.builder()
                .skillRegistry(ClasspathSkillRegistry.builder().build())
                .autoReload(true)
                .build();
        // A missing aiccNumber is passed to AiccModelParser as an empty string instead of failing
        // at this point.
        ModelOptions modelOptions = AiccModelParser.fromNumber(chatParams.getExtend().getOrDefault("aiccNumber","").toString()).parse();

        ChatModelBuilder modelBuilder = ChatModelBuilder.create(modelOptions);

        ReactAgent reactAgent = ReactAgent.builder()
                .systemPrompt("测试你好啊")
                .name("skill-read-tools-test-agent")
                .streamingChatModel(modelBuilder.buildStream())
                .saver(DBSaver.builder().build())
                .hooks(Jdk8Compatible.List.of(hook))
                .enableLogging(true)
                .build();

        XiaoKBlockingIterator iterator = new XiaoKBlockingIterator<>();
        Flux<NodeOutput> outputFlux = null;
        try {
            // The agent's input is the ChatParams content; a GraphRunnerException from stream is
            // logged and rethrown.
            outputFlux = reactAgent.stream(chatParams.getContent());
        } catch (GraphRunnerException e) {
            logger.error(e.getMessage(), e);
            throw new IllegalStateException(e);
        }

        outputFlux.doOnNext(
                        output -> {
                            // NodeOutput values that are not StreamingOutput are dropped, so only
                            // streaming chunks reach the iterator.
                            if (output instanceof StreamingOutput) {
                                StreamingOutput streamingOutput = (StreamingOutput) output;
                                ChatMessage message = streamingOutput.message();
                                if (null != message){
                                    // Text and tool requests are checked separately, so one AI
                                    // message chunk can yield a text item followed by one item per
                                    // tool request.
                                    if (message.text() !=null){
                                        iterator.putK(AgentMsg.builder()
                                                .contentType(AgentContentType.text.name())
                                                .content(message.text())
                                                .build());
                                    }
                                    if (message instanceof AiMessage){
                                        AiMessage aiMessage = (AiMessage) message;
                                        if (aiMessage.hasToolExecutionRequests()){
                                            // 循环
                                            for (ToolExecutionRequest toolExecutionRequest : aiMessage.toolExecutionRequests()) {
                                                // Each request is serialized whole with JsonParser
                                                // and sent with the text content type, not a
                                                // separate tool type.
                                                iterator.putK(AgentMsg.builder()
                                                        .contentType(AgentContentType.text.name())
                                                        .content(JsonParser.toJson(toolExecutionRequest))
                                                        .build());
                                            }

                                        }
                                    }

                                }
                            }
                        })
                .doOnComplete(() -> {
                    // doOnComplete runs only when the flux completes normally; if the stream
                    // errors, this finished marker is never added.
                    iterator.putK(AgentMsg.builder()
                            .contentType(AgentContentType.text.name())
                            .isFinish(true)
                            .content("完成")
                            .build());
                })
                .blockLast();
        iterator.finish();

        return iterator;
    }
}
