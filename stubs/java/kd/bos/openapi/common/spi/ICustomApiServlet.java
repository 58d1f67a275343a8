// Stand-in for the platform's OpenAPI custom servlet plug-in type.
package kd.bos.openapi.common.spi;

import javax.servlet.http.*;

public interface ICustomApiServlet {
    String getInputParameter();

    String getOutputParameter();

    void doAction(HttpServletRequest request, HttpServletResponse response);
}
