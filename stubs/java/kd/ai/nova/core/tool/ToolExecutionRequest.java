// Stand-in for the AI library's tool call.
package kd.ai.nova.core.tool;

public class ToolExecutionRequest {
    public final String id;
    public final String name;
    public final String arguments;

    public ToolExecutionRequest(String id, String name, String arguments) {
        this.id = id;
        this.name = name;
        this.arguments = arguments;
    }
}
