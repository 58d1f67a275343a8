// Stand-in for the AI library's chat message.
package kd.ai.nova.core.data.message;

public interface ChatMessage {
    String text();
}
