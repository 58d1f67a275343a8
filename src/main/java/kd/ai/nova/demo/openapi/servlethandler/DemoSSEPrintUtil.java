/*
 * Writes one server-sent event: each line of the message behind "data: ", then a blank line,
 * flushed at once. A null writer writes nothing.
 */
package kd.ai.nova.demo.openapi.servlethandler;

import java.io.PrintWriter;

public class DemoSSEPrintUtil {

    public static void printMsg(PrintWriter printWriter, String msg) {
        if (printWriter == null) {
            return;
        }
        printWriter.write("data: " + String.valueOf(msg).replace("\n", "\ndata: ") + "\n\n");
        printWriter.flush();
    }
}
