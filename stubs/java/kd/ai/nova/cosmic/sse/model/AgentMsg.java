// Stand-in for the agent-publish message.
package kd.ai.nova.cosmic.sse.model;

public class AgentMsg {
    public String contentType;
    public String content;
    public boolean isFinish;

    public static AgentMsg builder() { return new AgentMsg(); }

    public AgentMsg contentType(String contentType) { this.contentType = contentType; return this; }

    public AgentMsg content(String content) { this.content = content; return this; }

    public AgentMsg isFinish(boolean isFinish) { this.isFinish = isFinish; return this; }

    public AgentMsg build() { return this; }
}
