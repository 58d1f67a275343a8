// Stand-in for the AI library's skill registry.
package kd.ai.nova.core.skills.registry;

import java.util.List;
import kd.ai.nova.core.skills.SkillMetadata;

public interface SkillRegistry {
    List<SkillMetadata> listAll();
}
