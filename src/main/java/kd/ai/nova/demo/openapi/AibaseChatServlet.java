/*
 * Receives a chat request as a JSON body through an OpenAPI custom servlet, sets server-sent-event
 * headers, and passes the parsed map and a writer on the response to one of two demo chat
 * handlers. The handler is chosen by the body's type field. doAction only delegates to chat, and
 * setStreamResponse runs before anything is written so the headers go out with the first bytes.
 * Any failure, including bad JSON, is logged and reported to the client through DemoSSEPrintUtil,
 * and the writer is always closed quietly at the end.
 */
package kd.ai.nova.demo.openapi;

import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kd.ai.nova.demo.openapi.servlethandler.DemoChatClientAiccServlet;
import kd.ai.nova.demo.openapi.servlethandler.DemoChatClientServlet;
import kd.ai.nova.demo.openapi.servlethandler.DemoSSEPrintUtil;
import kd.ai.nova.util.JsonParser;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.spi.ICustomApiServlet;
import kd.bos.openapi.common.util.IOUtil;

/**
 * AI基座智能体事例
 * 1.接收前端发送的chat服务
 */
public class AibaseChatServlet implements ICustomApiServlet {

    private final Log logger = LogFactory.getLog(AibaseChatServlet.class);

    @Override
    public String getInputParameter() {
        return null;
    }

    @Override
    public String getOutputParameter() {
        return null;
    }

    @Override
    public void doAction(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) {
        chat(httpServletRequest, httpServletResponse);
    }

    private void chat(HttpServletRequest request, HttpServletResponse response){
        // Declared outside the try so the catch and finally blocks can still reach it; it stays
        // null if the failure happens before the writer is created, and then closing is skipped.
        PrintWriter printWriter = null;
        try (ServletInputStream inputStream = request.getInputStream()) {
            setStreamResponse(response);
            printWriter = new PrintWriter(response.getOutputStream());
            String bodyInfo = new String(IOUtil.getByteArray(inputStream), StandardCharsets.UTF_8);
            logger.info("sse-chat-params:{}", bodyInfo);
            Map<String, Object> parseObject = JsonParser.fromJson(bodyInfo, Map.class);

            // A missing type defaults to chatClient and matching ignores case; a value that
            // matches neither branch writes nothing and the writer is simply closed.
            String type = parseObject.getOrDefault("type", "chatClient").toString();
            if ("chatClient".equalsIgnoreCase(type)){
                DemoChatClientServlet.chat(parseObject, printWriter);
            }else if ("AiccServlet".equalsIgnoreCase(type)){
                DemoChatClientAiccServlet.chat(parseObject, printWriter);
            }


        } catch (Throwable e) {
            logger.error("sse-chat-error:{}", e);
            DemoSSEPrintUtil.printMsg(printWriter, e.getLocalizedMessage());
        } finally {
            if (printWriter != null) {
                IOUtil.closeQuietly(printWriter);
            }
        }
    }

    /**
     * These headers must be added before the response is committed; X-Accel-Buffering no asks an
     * nginx proxy not to buffer, so events reach the client as they are produced.
     */
    private void setStreamResponse(HttpServletResponse response){
        response.addHeader("Content-Type", "text/event-stream");
        response.addHeader("Cache-Control", "no-cache");
        response.addHeader("Connection", " keep-alive");
        response.addHeader("Transfer-Encoding", "chunked");
        response.addHeader("X-Accel-Buffering", "no");
    }


}
