// Stand-in for the OpenAI-compatible model server.
package standin;

import java.io.*;
import javax.servlet.http.*;
import com.fasterxml.jackson.databind.*;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Never runs a model: it calls the first offered tool or echoes the last message.
 */
public class ModelServlet extends HttpServlet {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        JsonNode body = MAPPER.readTree(request.getInputStream());
        JsonNode messages = body.path("messages");
        JsonNode last = messages.get(messages.size() - 1);
        String model = body.path("model").asText();
        // Always streams, ignoring the request's stream flag; the OpenAI API streams only when
        // stream is true.
        response.setContentType("text/event-stream;charset=utf-8");
        PrintWriter out = response.getWriter();
        if (body.path("tools").size() > 0 && "user".equals(last.path("role").asText())) {
            JsonNode function = body.path("tools").get(0).path("function");
            String arguments = MAPPER.createObjectNode().put(function.path("parameters").path("properties").fieldNames().next(),
                    last.path("content").asText()).toString();
            ObjectNode delta = MAPPER.createObjectNode();
            delta.putArray("tool_calls").addObject().put("index", 0).put("id", "call-" + messages.size()).put("type", "function")
                    .putObject("function").put("name", function.path("name").asText()).put("arguments", arguments);
            chunk(out, delta, "tool_calls");
        } else {
            String text = model + " heard " + messages.size() + " messages; the last said: " + last.path("content").asText();
            for (String piece : text.split("(?<= )")) {
                chunk(out, MAPPER.createObjectNode().put("content", piece), null);
            }
            chunk(out, MAPPER.createObjectNode(), "stop");
        }
        out.write("data: [DONE]\n\n");
    }

    private static void chunk(PrintWriter out, ObjectNode delta, String finishReason) {
        ObjectNode chunk = MAPPER.createObjectNode();
        chunk.putArray("choices").addObject().put("index", 0).put("finish_reason", finishReason).set("delta", delta);
        out.write("data: " + chunk + "\n\n");
        out.flush();
    }
}
