// Stand-in for the platform host.
package standin;

import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import javax.servlet.http.*;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import kd.ai.nova.cosmic.sse.model.ChatParams;
import kd.ai.nova.demo.openapi.*;
import kd.ai.nova.util.JsonParser;
import kd.bos.openapi.common.util.IOUtil;

public class PlatformHost extends HttpServlet {
    public static void main(String[] args) throws Exception {
        System.getProperties().load(new InputStreamReader(new FileInputStream("stubs/platform.properties"), StandardCharsets.UTF_8));
        start(Integer.getInteger("host.port")).join();
    }

    public static Server start(int port) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(ModelServlet.class, "/v1/*");
        for (String path : new String[] {"/openapi/chat", "/sse", "/agent"}) {
            context.addServlet(PlatformHost.class, path);
        }
        server.setHandler(context);
        server.start();
        return server;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        if ("/openapi/chat".equals(request.getRequestURI())) {
            new AibaseChatServlet().doAction(request, response);
            return;
        }
        String body = new String(IOUtil.getByteArray(request.getInputStream()), StandardCharsets.UTF_8);
        Iterator<?> items = "/sse".equals(request.getRequestURI()) ? new AibaseSSEService().call(body)
                : new AibaseXiaoKAgentPublish().chat(JsonParser.fromJson(body, ChatParams.class));
        response.setContentType("text/event-stream;charset=utf-8");
        while (items.hasNext()) {
            Object item = items.next();
            String text = item instanceof String ? (String) item : JsonParser.toJson(item);
            response.getWriter().write("data: " + text.replace("\n", "\ndata: ") + "\n\n");
            response.getWriter().flush();
        }
    }
}
