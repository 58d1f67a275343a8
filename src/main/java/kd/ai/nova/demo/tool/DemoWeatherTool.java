/*
 * The demo's weather tool: one parameter, city, answered with the demo's own report.
 */
package kd.ai.nova.demo.tool;

import kd.ai.nova.core.tool.FunctionTool;

public class DemoWeatherTool {

    public static FunctionTool createWeatherTool(String name) {
        return new FunctionTool(name, "查询城市天气 (weather report of a city)", "city",
                city -> "Weather in " + city + ": sunny, 25 C, light breeze");
    }
}
