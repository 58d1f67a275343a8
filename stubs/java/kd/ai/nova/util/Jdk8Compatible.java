// Stand-in for the AI library's Java 8 helpers.
package kd.ai.nova.util;

public class Jdk8Compatible {
    public static class List {
        @SafeVarargs
        public static <T> java.util.List<T> of(T... items) { return java.util.Arrays.asList(items); }
    }
}
