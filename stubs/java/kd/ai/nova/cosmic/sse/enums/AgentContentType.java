// Stand-in for the agent-publish content types.
package kd.ai.nova.cosmic.sse.enums;

public enum AgentContentType {
    text
}
