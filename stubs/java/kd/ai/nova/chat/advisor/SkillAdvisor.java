// Stand-in for the AI library's skill advisor.
package kd.ai.nova.chat.advisor;

import java.util.function.Supplier;
import dev.langchain4j.data.message.*;
import kd.ai.nova.chat.ChatClient;
import kd.ai.nova.chat.advisor.api.Advisor;
import kd.ai.nova.core.skills.registry.SkillRegistry;

public class SkillAdvisor implements Advisor {
    private SkillRegistry skillRegistry;

    public static SkillAdvisor builder() { return new SkillAdvisor(); }

    public SkillAdvisor skillRegistry(SkillRegistry skillRegistry) { this.skillRegistry = skillRegistry; return this; }

    public SkillAdvisor build() { return this; }

    public AiMessage advise(ChatClient request, Supplier<AiMessage> next) {
        request.messages.add(0, SystemMessage.from("Available skills: " + skillRegistry.listAll()));
        return next.get();
    }
}
