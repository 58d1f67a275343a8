// Stand-in for the AI library's skill entry.
package kd.ai.nova.core.skills;

public class SkillMetadata {
    public String name;
    public String description;
    public final String content;

    public SkillMetadata(String content) {
        this.content = content;
        for (String line : content.split("---")[1].split("\n")) {
            String[] pair = line.split(":", 2);
            if ("name".equals(pair[0].trim())) {
                name = pair[1].trim();
            } else if ("description".equals(pair[0].trim())) {
                description = pair[1].trim();
            }
        }
    }

    public String toString() { return name + ": " + description; }
}
