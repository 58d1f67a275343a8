// Stand-in for the AI library's skill hook.
package kd.ai.nova.graph.agent.hook.skills;

import java.util.List;
import kd.ai.nova.core.skills.SkillMetadata;
import kd.ai.nova.core.skills.registry.SkillRegistry;
import kd.ai.nova.core.tool.FunctionTool;

public class SkillHook {
    private SkillRegistry skillRegistry;
    private boolean autoReload;
    private List<SkillMetadata> skills;

    public static SkillHook builder() { return new SkillHook(); }

    public SkillHook skillRegistry(SkillRegistry skillRegistry) { this.skillRegistry = skillRegistry; return this; }

    public SkillHook autoReload(boolean autoReload) { this.autoReload = autoReload; return this; }

    public SkillHook build() { return this; }

    public FunctionTool tool(StringBuilder systemPrompt) {
        if (skills == null || autoReload) {
            skills = skillRegistry.listAll();
        }
        systemPrompt.append("\nSkills: ").append(skills).append(". read_skill gives a skill's SKILL.md.");
        return new FunctionTool("read_skill", "Returns the SKILL.md of the named skill", "name", name -> skills.stream()
                .filter(skill -> name.equals(skill.name)).map(skill -> skill.content).findFirst().orElse("No skill named " + name));
    }
}
