// Stand-in for the AI library's graph node output.
package kd.ai.nova.graph;

public class NodeOutput {
    private final String node;

    public NodeOutput(String node) { this.node = node; }

    public String toString() { return node; }
}
