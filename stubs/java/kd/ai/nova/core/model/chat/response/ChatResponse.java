// Stand-in for the AI library's chat response.
package kd.ai.nova.core.model.chat.response;

import kd.ai.nova.core.data.message.AiMessage;

public class ChatResponse {
    private final AiMessage aiMessage;

    public ChatResponse(dev.langchain4j.data.message.AiMessage message) { aiMessage = new AiMessage(message); }

    public AiMessage aiMessage() { return aiMessage; }
}
