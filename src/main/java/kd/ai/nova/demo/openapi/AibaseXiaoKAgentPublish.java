/*
 * Chooses the agent for a chat request. When the extend map's chatType equals ReactAgent, ignoring
 * case, DemoReactAgentSSEService runs a graph agent. Any other value, or no value, uses
 * DemoChatClientSSEService.chat, and the caller reads the returned iterator either way.
 */
package kd.ai.nova.demo.openapi;

import kd.ai.nova.cosmic.sse.core.XiaoKAgentPublishService;
import kd.ai.nova.cosmic.sse.core.XiaoKBlockingIterator;
import kd.ai.nova.cosmic.sse.model.AgentMsg;
import kd.ai.nova.cosmic.sse.model.ChatParams;
import kd.ai.nova.demo.openapi.servicehandler.DemoChatClientSSEService;
import kd.ai.nova.demo.openapi.servicehandler.DemoReactAgentSSEService;

public class AibaseXiaoKAgentPublish implements XiaoKAgentPublishService {

    @Override
    public XiaoKBlockingIterator<AgentMsg> chat(ChatParams params) {
        if ("ReactAgent".equalsIgnoreCase(params.getExtend().getOrDefault("chatType", "chatClient").toString())){
            return new DemoReactAgentSSEService().chat(params);
        }
        return new DemoChatClientSSEService().chat(params);
    }
}
