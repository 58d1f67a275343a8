/*
 * Runs chats against a model chosen by the aiccNumber in the request parameters, wrapping the
 * client in a SkillAdvisor built from skills found under the skills classpath folder. run makes
 * one blocking call and puts the whole answer into an httpsse BlockingIterator. chat and chats
 * stream partial responses, turning each into a text AgentMsg on a XiaoKBlockingIterator. Each
 * call builds its registry, model and client afresh, so nothing is shared between requests. The
 * streaming methods block until the stream ends, so the iterator is already full and finished when
 * it is returned.
 */
package kd.ai.nova.demo.openapi.servicehandler;

import java.util.List;
import java.util.Map;

import kd.ai.httpsse.core.BlockingIterator;
import kd.ai.nova.chat.ChatClient;
import kd.ai.nova.chat.ChatModelBuilder;
import kd.ai.nova.chat.ModelOptions;
import kd.ai.nova.chat.advisor.MessageChatMemoryAdvisor;
import kd.ai.nova.chat.advisor.SkillAdvisor;
import kd.ai.nova.chat.advisor.ToolCallAdvisor;
import kd.ai.nova.chat.advisor.api.Advisor;
import kd.ai.nova.core.memory.ChatMemory;
import kd.ai.nova.core.memory.chat.MessageWindowChatMemory;
import kd.ai.nova.core.model.chat.response.ChatResponse;
import kd.ai.nova.core.skills.SkillMetadata;
import kd.ai.nova.core.skills.registry.SkillRegistry;
import kd.ai.nova.core.skills.registry.classpath.ClasspathSkillRegistry;
import kd.ai.nova.cosmic.chat.AiccModelParser;
import kd.ai.nova.cosmic.sse.core.XiaoKBlockingIterator;
import kd.ai.nova.cosmic.sse.enums.AgentContentType;
import kd.ai.nova.cosmic.sse.model.AgentMsg;
import kd.ai.nova.cosmic.sse.model.ChatParams;
import kd.ai.nova.cosmic.store.memory.DBMemoryStore;
import kd.ai.nova.demo.tool.DemoWeatherTool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DemoChatClientSSEService {
    private static final Logger logger = LoggerFactory.getLogger(DemoChatClientSSEService.class);

    /**
     * Precondition: params holds aiccNumber, because toString is called on it without a null
     * check. The iterator is not finished here; AibaseSSEService calls finish after this method
     * returns.
     */
    public void run(Map<String, Object> params, BlockingIterator<String> blockingIterator) {

        ModelOptions modelOptions = AiccModelParser.fromNumber(params.get("aiccNumber").toString()).parse();
        ChatModelBuilder modelBuilder = ChatModelBuilder.create(modelOptions);

        SkillRegistry skillRegistry = ClasspathSkillRegistry.builder().classpathPath("skills").build();
        // 获取所有可用的 Skill 元数据
        List<SkillMetadata> skills = skillRegistry.listAll();
        System.out.println("Loaded skill: " + skills);

        SkillAdvisor skillAdvisor = SkillAdvisor.builder().skillRegistry(skillRegistry).build();

        ChatClient client = ChatClient.builder(modelBuilder)
                // 注册工具调用拦截器
                .defaultAdvisors(skillAdvisor, new ToolCallAdvisor(10))
                .build();

        // 发送用户请求
        ChatResponse chatResponse = client.request()
                // 用户输入
                .user(params.getOrDefault("query","我想创建一个技能，该技能能帮我自动总结周报").toString())
                .tools()
                .call();

        String text = chatResponse.aiMessage().getText();
        blockingIterator.put(text);
    }

    /**
     * This variant ignores the user's content and sends a fixed prompt under a fixed agent name
     * and conversation id. It streams the partial responses, each put once, and finishes the
     * iterator after the stream ends.
     */
    public XiaoKBlockingIterator<AgentMsg> chats(ChatParams chatParams) {
        Map<String, Object> params = chatParams.getExtend();

        // 创建 SkillRegistry 用于自动注入 skills 信息
        SkillRegistry skillRegistry = ClasspathSkillRegistry.builder().classpathPath("skills").build();

        SkillAdvisor skillAdvisor = SkillAdvisor.builder().skillRegistry(skillRegistry).build();
        ModelOptions modelOptions = AiccModelParser.fromNumber(params.get("aiccNumber").toString()).parse();
        ChatModelBuilder modelBuilder = ChatModelBuilder.create(modelOptions);

        ChatClient client = ChatClient.builder(modelBuilder).agentName("毛利分析").conversationId("12345")
                .defaultAdvisors(skillAdvisor)
                .build();
        XiaoKBlockingIterator iterator = new XiaoKBlockingIterator<>();

        client.request().user("请列出 progressive-loading 技能的所有资源文件，然后读取 scripts/data_processor.py 文件的前20行").stream()
                .doOnNext(partialResponse -> {
                    iterator.putK(convertToAgentMsg(partialResponse));
                })
                .blockLast();

        iterator.finish();

        return iterator;
    }

    public XiaoKBlockingIterator<AgentMsg> chat(ChatParams chatParams) {
        Map<String, Object> params = chatParams.getExtend();

        ModelOptions modelOptions = AiccModelParser.fromNumber(params.get("aiccNumber").toString()).parse();
        ChatModelBuilder modelBuilder = ChatModelBuilder.create(modelOptions);

        SkillRegistry skillRegistry = ClasspathSkillRegistry.builder().classpathPath("skills").build();
        // 获取所有可用的 Skill 元数据
        List<SkillMetadata> skills = skillRegistry.listAll();
        System.out.println("Loaded skill: " + skills);

        SkillAdvisor skillAdvisor = SkillAdvisor.builder().skillRegistry(skillRegistry).build();

        // Memory keeps a window of at most 10 messages stored through DBMemoryStore and is handed
        // to MessageChatMemoryAdvisor.
        ChatMemory chatMemory = MessageWindowChatMemory.builder()
                .chatMemoryStore(DBMemoryStore.builder().build())
                .maxMessages(10)
                .build();

        Advisor memoryChatsAdvisor = MessageChatMemoryAdvisor
                .builder(chatMemory)
                .build();

        // Advisors are given in this order: skills, then memory, then tool calls.
        ChatClient client = ChatClient.builder(modelBuilder)
                .defaultAdvisors(skillAdvisor, memoryChatsAdvisor, new ToolCallAdvisor(10))
                .build();
        XiaoKBlockingIterator iterator = new XiaoKBlockingIterator<>();

        // The user text comes from the ChatParams content rather than from extend, and the weather
        // tool is registered under the name weatherQuery.
        client.request()
                .user(chatParams.getContent())
                .tools(DemoWeatherTool.createWeatherTool("weatherQuery"))
                .stream()
                .doOnNext(chatResponse -> {
                    iterator.putK(convertToAgentMsg(chatResponse));
                })
                .blockLast();
        // Because blockLast already waited for the whole stream, every partial is in the iterator
        // before finish is called.
        iterator.finish();

        return iterator;
    }


    /**
     * Every response, whether partial or final, becomes a text-typed AgentMsg that carries only
     * the AI message text.
     */
    private AgentMsg convertToAgentMsg(ChatResponse chatResponse){
       String text = chatResponse.aiMessage().getText();
       return AgentMsg.builder()
               .contentType(AgentContentType.text.name())
               .content(text)
               .build();
    }
}
