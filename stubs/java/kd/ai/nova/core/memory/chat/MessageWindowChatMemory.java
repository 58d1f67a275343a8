// Stand-in for the AI library's window memory.
package kd.ai.nova.core.memory.chat;

import java.util.*;
import dev.langchain4j.data.message.ChatMessage;
import kd.ai.nova.core.memory.ChatMemory;
import kd.ai.nova.cosmic.store.memory.DBMemoryStore;

public class MessageWindowChatMemory implements ChatMemory {
    private DBMemoryStore store;
    private int maxMessages;

    public static MessageWindowChatMemory builder() { return new MessageWindowChatMemory(); }

    public MessageWindowChatMemory chatMemoryStore(DBMemoryStore store) { this.store = store; return this; }

    public MessageWindowChatMemory maxMessages(int maxMessages) { this.maxMessages = maxMessages; return this; }

    public MessageWindowChatMemory build() { return this; }

    public List<ChatMessage> messages(String conversationId) { return store.load(conversationId); }

    public void add(String conversationId, ChatMessage... messages) {
        List<ChatMessage> kept = store.load(conversationId);
        kept.addAll(Arrays.asList(messages));
        store.save(conversationId, kept.subList(Math.max(0, kept.size() - maxMessages), kept.size()));
    }
}
