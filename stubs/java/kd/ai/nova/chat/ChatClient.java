// Stand-in for the AI library's chat client.
package kd.ai.nova.chat;

import java.util.*;
import java.util.function.Consumer;
import dev.langchain4j.data.message.*;
import dev.langchain4j.model.chat.StreamingChatLanguageModel;
import kd.ai.nova.chat.advisor.api.Advisor;
import kd.ai.nova.core.model.chat.response.ChatResponse;
import kd.ai.nova.core.tool.FunctionTool;
import reactor.core.publisher.Flux;

public class ChatClient {
    public final List<ChatMessage> messages = new ArrayList<>();
    public final List<FunctionTool> tools = new ArrayList<>();
    public String conversationId = "default";
    private final StreamingChatLanguageModel model;
    private final List<Advisor> advisors = new ArrayList<>();
    private Consumer<String> onText = text -> { };

    private ChatClient(ChatModelBuilder modelBuilder) { model = modelBuilder.buildStream(); }

    public static ChatClient builder(ChatModelBuilder modelBuilder) { return new ChatClient(modelBuilder); }

    public ChatClient agentName(String agentName) { return this; }

    public ChatClient conversationId(String conversationId) { this.conversationId = conversationId; return this; }

    public ChatClient defaultAdvisors(Advisor... advisors) { this.advisors.addAll(Arrays.asList(advisors)); return this; }

    public ChatClient build() { return this; }

    public ChatClient request() {
        messages.clear();
        tools.clear();
        return this;
    }

    public ChatClient user(String text) { messages.add(UserMessage.from(text)); return this; }

    public ChatClient tools(FunctionTool... tools) { this.tools.addAll(Arrays.asList(tools)); return this; }

    public ChatResponse call() { return new ChatResponse(advise(0)); }

    public Flux<ChatResponse> stream() {
        return Flux.create(sink -> {
            onText = text -> sink.next(new ChatResponse(AiMessage.from(text)));
            try {
                advise(0);
                sink.complete();
            } catch (RuntimeException e) {
                sink.error(e);
            }
        });
    }

    private AiMessage advise(int index) {
        return index < advisors.size() ? advisors.get(index).advise(this, () -> advise(index + 1))
                : ChatModelBuilder.generate(model, messages, tools, onText);
    }
}
