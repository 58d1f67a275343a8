// Stand-in for the AI library's advisor.
package kd.ai.nova.chat.advisor.api;

import dev.langchain4j.data.message.AiMessage;

public interface Advisor {
    AiMessage advise(kd.ai.nova.chat.ChatClient request, java.util.function.Supplier<AiMessage> next);
}
