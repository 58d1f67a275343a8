// Stand-in for the platform's chat memory table.
package kd.ai.nova.cosmic.store.memory;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import dev.langchain4j.data.message.ChatMessage;

public class DBMemoryStore {
    private static final DBMemoryStore SHARED = new DBMemoryStore();
    private final Map<String, List<ChatMessage>> table = new ConcurrentHashMap<>();

    public static DBMemoryStore builder() { return SHARED; }

    public DBMemoryStore build() { return this; }

    public List<ChatMessage> load(String key) { return new ArrayList<>(table.getOrDefault(key, new ArrayList<>())); }

    public void save(String key, List<ChatMessage> messages) { table.put(key, new ArrayList<>(messages)); }
}
