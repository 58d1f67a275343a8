// Stand-in for the AI library's memory advisor.
package kd.ai.nova.chat.advisor;

import java.util.List;
import java.util.function.Supplier;
import dev.langchain4j.data.message.*;
import kd.ai.nova.chat.ChatClient;
import kd.ai.nova.chat.advisor.api.Advisor;
import kd.ai.nova.core.memory.ChatMemory;

public class MessageChatMemoryAdvisor implements Advisor {
    private final ChatMemory chatMemory;

    private MessageChatMemoryAdvisor(ChatMemory chatMemory) { this.chatMemory = chatMemory; }

    public static MessageChatMemoryAdvisor builder(ChatMemory chatMemory) { return new MessageChatMemoryAdvisor(chatMemory); }

    public MessageChatMemoryAdvisor build() { return this; }

    public AiMessage advise(ChatClient request, Supplier<AiMessage> next) {
        List<ChatMessage> messages = request.messages;
        ChatMessage user = messages.get(messages.size() - 1);
        messages.addAll(messages.size() - 1, chatMemory.messages(request.conversationId));
        AiMessage answer = next.get();
        chatMemory.add(request.conversationId, user, answer);
        return answer;
    }
}
