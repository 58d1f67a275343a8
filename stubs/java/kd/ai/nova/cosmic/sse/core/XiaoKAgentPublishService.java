// Stand-in for the platform's agent-publish plug-in type.
package kd.ai.nova.cosmic.sse.core;

import kd.ai.nova.cosmic.sse.model.*;

public interface XiaoKAgentPublishService {
    XiaoKBlockingIterator<AgentMsg> chat(ChatParams params);
}
