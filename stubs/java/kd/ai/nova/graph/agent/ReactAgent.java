// Stand-in for the AI library's ReAct graph agent.
package kd.ai.nova.graph.agent;

import java.util.*;
import java.util.function.Consumer;
import dev.langchain4j.data.message.*;
import dev.langchain4j.model.chat.StreamingChatLanguageModel;
import kd.ai.nova.chat.ChatModelBuilder;
import kd.ai.nova.core.tool.FunctionTool;
import kd.ai.nova.cosmic.graph.savers.DBSaver;
import kd.ai.nova.graph.NodeOutput;
import kd.ai.nova.graph.agent.hook.skills.SkillHook;
import kd.ai.nova.graph.exception.GraphRunnerException;
import kd.ai.nova.graph.streaming.StreamingOutput;
import reactor.core.publisher.Flux;

public class ReactAgent {
    private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory.getLogger(ReactAgent.class);
    private String systemPrompt;
    private String name;
    private StreamingChatLanguageModel model;
    private DBSaver saver;
    private List<SkillHook> hooks;
    private boolean enableLogging;

    public static ReactAgent builder() { return new ReactAgent(); }

    public ReactAgent systemPrompt(String systemPrompt) { this.systemPrompt = systemPrompt; return this; }

    public ReactAgent name(String name) { this.name = name; return this; }

    public ReactAgent streamingChatModel(StreamingChatLanguageModel model) { this.model = model; return this; }

    public ReactAgent saver(DBSaver saver) { this.saver = saver; return this; }

    public ReactAgent hooks(List<SkillHook> hooks) { this.hooks = hooks; return this; }

    public ReactAgent enableLogging(boolean enableLogging) { this.enableLogging = enableLogging; return this; }

    public ReactAgent build() { return this; }

    public Flux<NodeOutput> stream(String input) throws GraphRunnerException {
        return Flux.create(sink -> {
            Consumer<NodeOutput> emit = output -> {
                if (enableLogging) {
                    logger.info("{}: {}", name, output);
                }
                sink.next(output);
            };
            StringBuilder prompt = new StringBuilder(systemPrompt);
            List<FunctionTool> tools = new ArrayList<>();
            hooks.forEach(hook -> tools.add(hook.tool(prompt)));
            List<ChatMessage> messages = saver.load(name);
            messages.add(0, SystemMessage.from(prompt.toString()));
            messages.add(UserMessage.from(input));
            try {
                AiMessage answer;
                while ((answer = ChatModelBuilder.generate(model, messages, tools,
                        text -> emit.accept(new StreamingOutput(AiMessage.from(text))))).hasToolExecutionRequests()) {
                    emit.accept(new StreamingOutput(answer));
                    FunctionTool.execute(tools, answer, messages);
                    emit.accept(new NodeOutput("tools"));
                }
                messages.add(answer);
                saver.save(name, messages.subList(1, messages.size()));
                sink.complete();
            } catch (RuntimeException e) {
                sink.error(e);
            }
        });
    }
}
