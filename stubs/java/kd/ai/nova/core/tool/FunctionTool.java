// Stand-in for the AI library's function tool.
package kd.ai.nova.core.tool;

import java.util.*;
import java.util.function.Function;
import dev.langchain4j.agent.tool.*;
import dev.langchain4j.data.message.*;
import kd.ai.nova.util.JsonParser;

public class FunctionTool {
    public final ToolSpecification specification;
    private final String parameter;
    private final Function<String, String> function;

    public FunctionTool(String name, String description, String parameter, Function<String, String> function) {
        specification = ToolSpecification.builder().name(name).description(description).addParameter(parameter, JsonSchemaProperty.STRING).build();
        this.parameter = parameter;
        this.function = function;
    }

    public static void execute(List<FunctionTool> tools, AiMessage calls, List<ChatMessage> messages) {
        messages.add(calls);
        calls.toolExecutionRequests().forEach(call -> messages.add(ToolExecutionResultMessage.from(call, tools.stream()
                .filter(tool -> tool.specification.name().equals(call.name())).findFirst()
                .map(tool -> tool.function.apply(String.valueOf(JsonParser.fromJson(call.arguments(), Map.class).get(tool.parameter))))
                .orElse("No tool named " + call.name()))));
    }
}
