// Stand-in for the AI library's model factory.
package kd.ai.nova.chat;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import dev.langchain4j.data.message.*;
import dev.langchain4j.model.StreamingResponseHandler;
import dev.langchain4j.model.chat.StreamingChatLanguageModel;
import dev.langchain4j.model.openai.OpenAiStreamingChatModel;
import dev.langchain4j.model.output.Response;
import kd.ai.nova.core.tool.FunctionTool;

public class ChatModelBuilder {
    private final ModelOptions options;

    private ChatModelBuilder(ModelOptions options) { this.options = options; }

    public static ChatModelBuilder create(ModelOptions options) { return new ChatModelBuilder(options); }

    public StreamingChatLanguageModel buildStream() {
        return OpenAiStreamingChatModel.builder().baseUrl(options.baseUrl).apiKey(options.apiKey).modelName(options.model).build();
    }

    public static AiMessage generate(StreamingChatLanguageModel model, List<ChatMessage> messages, List<FunctionTool> tools,
                                     Consumer<String> onText) {
        CompletableFuture<AiMessage> answer = new CompletableFuture<>();
        model.generate(messages, tools.stream().map(tool -> tool.specification).collect(Collectors.toList()),
                new StreamingResponseHandler<AiMessage>() {
                    public void onNext(String text) { onText.accept(text); }

                    public void onComplete(Response<AiMessage> response) { answer.complete(response.content()); }

                    public void onError(Throwable error) { answer.completeExceptionally(error); }
                });
        return answer.join();
    }
}
