// Stand-in for the AI library's streamed model output.
package kd.ai.nova.graph.streaming;

import kd.ai.nova.core.data.message.*;
import kd.ai.nova.graph.NodeOutput;

public class StreamingOutput extends NodeOutput {
    private final ChatMessage message;

    public StreamingOutput(dev.langchain4j.data.message.AiMessage message) {
        super("model");
        this.message = new AiMessage(message);
    }

    public ChatMessage message() { return message; }

    public String toString() { return message.toString(); }
}
