// Stand-in for the platform's OpenAPI IO helpers.
package kd.bos.openapi.common.util;

import java.io.*;
import org.eclipse.jetty.util.IO;

public class IOUtil {
    public static byte[] getByteArray(InputStream in) throws IOException { return IO.readBytes(in); }

    public static void closeQuietly(Closeable closeable) { IO.close(closeable); }
}
