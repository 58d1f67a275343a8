// Stand-in for the AI library's graph run failure.
package kd.ai.nova.graph.exception;

public class GraphRunnerException extends Exception {
}
