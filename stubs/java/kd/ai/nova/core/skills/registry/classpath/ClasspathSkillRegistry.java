// Stand-in for the AI library's classpath skill registry.
package kd.ai.nova.core.skills.registry.classpath;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import kd.ai.nova.core.skills.SkillMetadata;
import kd.ai.nova.core.skills.registry.SkillRegistry;

public class ClasspathSkillRegistry implements SkillRegistry {
    private String classpathPath = "skills";

    public static ClasspathSkillRegistry builder() { return new ClasspathSkillRegistry(); }

    public ClasspathSkillRegistry classpathPath(String classpathPath) { this.classpathPath = classpathPath; return this; }

    public ClasspathSkillRegistry build() { return this; }

    public List<SkillMetadata> listAll() {
        List<SkillMetadata> skills = new ArrayList<>();
        try (Stream<Path> folders = Files.list(Paths.get(getClass().getClassLoader().getResource(classpathPath).toURI()))) {
            for (Path file : (Iterable<Path>) folders.sorted().map(folder -> folder.resolve("SKILL.md")).filter(Files::exists)::iterator) {
                skills.add(new SkillMetadata(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the skills under " + classpathPath, e);
        }
        return skills;
    }
}
