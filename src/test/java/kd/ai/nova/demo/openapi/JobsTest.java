/*
 * Starts the host once on a free port and points both the tenant model and the DEMO AICC model at
 * its "/v1/" path, after loading the platform settings into system properties. Each test posts
 * JSON to a servlet path on the same host, reads the whole event stream and compares the event
 * data with the answers the host gives, of the form "<model> heard N messages; the last said:
 * <text>". System properties are shared by every test, so the model-options test changes them and
 * then restores them.
 */
package kd.ai.nova.demo.openapi;

import static org.junit.Assert.*;

import java.io.FileReader;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.eclipse.jetty.server.ServerConnector;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.ai.nova.chat.ModelOptions;
import kd.ai.nova.cosmic.sse.model.*;
import kd.ai.nova.demo.openapi.config.DemoModelOptionsConfig;
import kd.ai.nova.demo.openapi.servicehandler.DemoChatClientSSEService;
import kd.ai.nova.util.JsonParser;
import kd.bos.openapi.common.util.IOUtil;
import standin.PlatformHost;

public class JobsTest {
    /**
     * Base URL ending in "/v1/"; post swaps that suffix for a servlet path on the same host.
     */
    private static String model;

    @BeforeClass
    public static void startHost() throws Exception {
        // Port 0 binds any free port, so the real port is read back from the first connector.
        model = "http://127.0.0.1:" + ((ServerConnector) PlatformHost.start(0).getConnectors()[0]).getLocalPort() + "/v1/";
        settings();
    }

    private static void settings() throws Exception {
        // Loaded first so that the two URLs set below override any value the file gives for the
        // same keys; the model-options test calls this again to undo its changes.
        System.getProperties().load(new FileReader("stubs/platform.properties"));
        System.setProperty("AI_DASHSCOPE_API_URL", model);
        System.setProperty("aicc.DEMO.url", model);
    }

    /** The data of each server-sent event, once the stream has ended. */
    private static List<String> post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(model.replace("/v1/", path)).openConnection();
        connection.setDoOutput(true);
        // A stream that never ends fails the test after 20 seconds instead of hanging it.
        connection.setReadTimeout(20000);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        List<String> events = new ArrayList<>();
        // Reads until the server closes the stream and splits on the blank line that ends each
        // event. The multi-line regex strips "data: " from every line, so "data: a\ndata: b\n\n"
        // comes back as "a\nb".
        for (String event : new String(IOUtil.getByteArray(connection.getInputStream()), StandardCharsets.UTF_8).split("\n\n")) {
            events.add(event.replaceAll("(?m)^data: ", ""));
        }
        // An empty body splits into one empty string. Removing it gives an empty list.
        events.remove("");
        return events;
    }

    private static String text(List<String> agentMsgs) {
        // Each event is an AgentMsg in JSON, and its contents are joined in order.
        return agentMsgs.stream().map(msg -> JsonParser.fromJson(msg, AgentMsg.class).content).reduce("", String::concat);
    }

    @Test
    public void chatStreamsTheTenantModelsAnswer() throws Exception {
        List<String> events = post("/openapi/chat", "{\"query\":\"hello\"}");
        // More than one event shows the answer arrived in parts. The parts are joined with nothing
        // between them.
        assertTrue(events.size() > 1);
        assertEquals("tenant-model heard 1 messages; the last said: hello", String.join("", events));
    }

    @Test
    public void chatStreamsTheAiccModelsAnswer() throws Exception {
        assertEquals("aicc-model heard 1 messages; the last said: hello",
                String.join("", post("/openapi/chat", "{\"type\":\"AiccServlet\",\"aiccNumber\":\"DEMO\",\"query\":\"hello\"}")));
    }

    @Test
    public void chatReportsEachFailureAsOneEvent() throws Exception {
        List<String> badJson = post("/openapi/chat", "not json");
        assertEquals(1, badJson.size());
        assertTrue(badJson.get(0).startsWith("Unrecognized token 'not'"));
        // Without aiccNumber the lookup uses an empty number, so the key in the message reads
        // "aicc..url".
        assertEquals(Arrays.asList("No AICC model is set up under aicc..url"), post("/openapi/chat", "{\"type\":\"AiccServlet\"}"));
        assertEquals(Arrays.asList(), post("/openapi/chat", "{\"type\":\"other\"}"));
    }

    @Test
    public void sseGivesTheWholeAnswerOrTheStackTrace() throws Exception {
        assertEquals(Arrays.asList("aicc-model heard 2 messages; the last said: hello"),
                post("/sse", "{\"content\":\"hello\",\"extend\":{\"aiccNumber\":\"DEMO\"}}"));
        List<String> failure = post("/sse", "{\"content\":\"hello\"}");
        assertEquals(1, failure.size());
        // The single event holds a JSON array of stack frames that includes a frame of
        // DemoChatClientSSEService's run method.
        assertTrue(failure.get(0).matches("\\[\\{.*\"methodName\":\"run\",.*DemoChatClientSSEService.*"));
    }

    @Test
    public void agentAnswersWithTheWeatherToolAndRemembersTheTurn() throws Exception {
        String request = "{\"content\":\"Hangzhou\",\"extend\":{\"aiccNumber\":\"DEMO\"}}";
        // Splitting "aicc-model heard 3 messages; the last said: X" into at most four parts puts
        // the message count at index 2 and the rest, including X, at index 3.
        String[] first = text(post("/agent", request)).split(" ", 4);
        String[] second = text(post("/agent", request)).split(" ", 4);
        assertEquals("messages; the last said: Weather in Hangzhou: sunny, 25 C, light breeze", first[3]);
        // The second turn sees more messages because the first turn was kept in memory.
        assertTrue(Integer.parseInt(second[2]) > Integer.parseInt(first[2]));
    }

    @Test
    public void reactAgentReadsTheSkillAndFinishes() throws Exception {
        List<String> msgs = post("/agent", "{\"content\":\"progressive-loading\",\"extend\":{\"aiccNumber\":\"DEMO\",\"chatType\":\"ReactAgent\"}}");
        assertTrue(text(msgs.subList(0, 1)).endsWith("\"name\":\"read_skill\",\"arguments\":\"{\\\"name\\\":\\\"progressive-loading\\\"}\"}"));
        assertTrue(text(msgs.subList(1, msgs.size() - 1)).contains("# Progressive loading"));
        // The last event is checked as raw JSON, including its finish flag.
        assertEquals("{\"contentType\":\"text\",\"content\":\"完成\",\"isFinish\":true}", msgs.get(msgs.size() - 1));
    }

    @Test
    public void chatsStreamsTheFixedPromptOnce() {
        StringBuilder text = new StringBuilder();
        // Calls the service directly, without HTTP. forEachRemaining blocks until the iterator is
        // finished.
        new DemoChatClientSSEService().chats(JsonParser.fromJson("{\"extend\":{\"aiccNumber\":\"DEMO\"}}", ChatParams.class))
                .forEachRemaining(msg -> text.append(msg.content));
        assertTrue(text.toString(), text.toString().matches("aicc-model heard 2 messages; the last said: 请列出 .*py 文件的前20行"));
    }

    @Test
    public void modelOptionsFollowTheTenantSettingsWithDefaults() throws Exception {
        ModelOptions options = DemoModelOptionsConfig.createModelOptions();
        assertEquals(Arrays.asList(model, "tenant-key", "tenant-model"), Arrays.asList(options.baseUrl, options.apiKey, options.model));
        // Covers a blank URL, an empty key and a missing model. The URL and model fall back to
        // defaults, while the empty key stays empty.
        System.setProperty("AI_DASHSCOPE_API_URL", " ");
        System.setProperty("AI_DASHSCOPE_API_KEY", "");
        System.clearProperty("AI_DASHSCOPE_API_MODEL");
        options = DemoModelOptionsConfig.createModelOptions();
        // Restores the settings before asserting, so a failed assertion does not leave the changes
        // for later tests.
        settings();
        assertTrue(options.baseUrl.startsWith("http://203.0.113.10:81/") && options.model.startsWith("all_dapo"));
        assertEquals("", options.apiKey);
    }
}
