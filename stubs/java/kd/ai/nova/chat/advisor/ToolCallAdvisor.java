// Stand-in for the AI library's tool-call advisor.
package kd.ai.nova.chat.advisor;

import java.util.function.Supplier;
import dev.langchain4j.data.message.AiMessage;
import kd.ai.nova.chat.ChatClient;
import kd.ai.nova.chat.advisor.api.Advisor;
import kd.ai.nova.core.tool.FunctionTool;

public class ToolCallAdvisor implements Advisor {
    private final int maxRounds;

    public ToolCallAdvisor(int maxRounds) { this.maxRounds = maxRounds; }

    public AiMessage advise(ChatClient request, Supplier<AiMessage> next) {
        AiMessage answer = next.get();
        for (int round = 0; round < maxRounds && answer.hasToolExecutionRequests(); round++) {
            FunctionTool.execute(request.tools, answer, request.messages);
            answer = next.get();
        }
        return answer;
    }
}
