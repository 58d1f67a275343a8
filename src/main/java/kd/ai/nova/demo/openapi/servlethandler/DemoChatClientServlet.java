/*
 * Streams a ChatClient answer to the request's query from the tenant's model and prints each
 * partial text as one server-sent event. DemoChatClientAiccServlet shares stream.
 */
package kd.ai.nova.demo.openapi.servlethandler;

import java.io.PrintWriter;
import java.util.Map;

import kd.ai.nova.chat.ChatClient;
import kd.ai.nova.chat.ChatModelBuilder;
import kd.ai.nova.chat.ModelOptions;
import kd.ai.nova.demo.openapi.config.DemoModelOptionsConfig;

public class DemoChatClientServlet {

    public static void chat(Map<String, Object> params, PrintWriter printWriter) {
        stream(DemoModelOptionsConfig.createModelOptions(), params, printWriter);
    }

    static void stream(ModelOptions modelOptions, Map<String, Object> params, PrintWriter printWriter) {
        ChatClient.builder(ChatModelBuilder.create(modelOptions)).build().request()
                .user(params.getOrDefault("query", "").toString())
                .stream()
                .doOnNext(chatResponse -> DemoSSEPrintUtil.printMsg(printWriter, chatResponse.aiMessage().getText()))
                .blockLast();
    }
}
