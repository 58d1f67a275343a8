// Stand-in for the AI library's AICC model lookup.
package kd.ai.nova.cosmic.chat;

import kd.ai.nova.chat.ModelOptions;

public class AiccModelParser {
    private final String prefix;

    private AiccModelParser(String number) { prefix = "aicc." + number + "."; }

    public static AiccModelParser fromNumber(String number) { return new AiccModelParser(number); }

    public ModelOptions parse() {
        if (System.getProperty(prefix + "url") == null) {
            throw new IllegalArgumentException("No AICC model is set up under " + prefix + "url");
        }
        return ModelOptions.builder().baseUrl(System.getProperty(prefix + "url"))
                .apiKey(System.getProperty(prefix + "key")).model(System.getProperty(prefix + "model")).build();
    }
}
