// Stand-in for the platform's SSE service plug-in type.
package kd.ai.httpsse.service;

import kd.ai.httpsse.core.KIterator;

public interface SSEService {
    KIterator<String> call(String params);
}
