// Stand-in for the AI library's chat memory.
package kd.ai.nova.core.memory;

import java.util.List;
import dev.langchain4j.data.message.ChatMessage;

public interface ChatMemory {
    List<ChatMessage> messages(String conversationId);

    void add(String conversationId, ChatMessage... messages);
}
