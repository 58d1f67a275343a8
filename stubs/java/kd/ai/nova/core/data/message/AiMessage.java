// Stand-in for the AI library's model message.
package kd.ai.nova.core.data.message;

import java.util.List;
import java.util.stream.Collectors;
import kd.ai.nova.core.tool.ToolExecutionRequest;

public class AiMessage implements ChatMessage {
    private final dev.langchain4j.data.message.AiMessage message;

    public AiMessage(dev.langchain4j.data.message.AiMessage message) { this.message = message; }

    public String getText() { return message.text(); }

    public String text() { return message.text(); }

    public boolean hasToolExecutionRequests() { return message.hasToolExecutionRequests(); }

    public List<ToolExecutionRequest> toolExecutionRequests() {
        return message.toolExecutionRequests().stream().map(call -> new ToolExecutionRequest(call.id(), call.name(), call.arguments()))
                .collect(Collectors.toList());
    }

    public String toString() { return message.toString(); }
}
