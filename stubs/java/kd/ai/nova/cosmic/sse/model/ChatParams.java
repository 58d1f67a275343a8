// Stand-in for the agent-publish request.
package kd.ai.nova.cosmic.sse.model;

import java.util.*;

public class ChatParams {
    public String content;
    public Map<String, Object> extend = new HashMap<>();

    public String getContent() { return content; }

    public Map<String, Object> getExtend() { return extend; }
}
