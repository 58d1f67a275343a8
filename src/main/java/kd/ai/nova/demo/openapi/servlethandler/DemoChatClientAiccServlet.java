/*
 * Streams the answer from the model that the request's aiccNumber names; a missing aiccNumber
 * reaches AiccModelParser as an empty string, whose error goes to the client.
 */
package kd.ai.nova.demo.openapi.servlethandler;

import java.io.PrintWriter;
import java.util.Map;

import kd.ai.nova.cosmic.chat.AiccModelParser;

public class DemoChatClientAiccServlet {

    public static void chat(Map<String, Object> params, PrintWriter printWriter) {
        DemoChatClientServlet.stream(AiccModelParser.fromNumber(params.getOrDefault("aiccNumber", "").toString()).parse(),
                params, printWriter);
    }
}
