// Stand-in for the AI library's model options.
package kd.ai.nova.chat;

public class ModelOptions {
    public String baseUrl;
    public String apiKey;
    public String model;

    public static ModelOptions builder() { return new ModelOptions(); }

    public ModelOptions baseUrl(String baseUrl) { this.baseUrl = baseUrl; return this; }

    public ModelOptions apiKey(String apiKey) { this.apiKey = apiKey; return this; }

    public ModelOptions model(String model) { this.model = model; return this; }

    public ModelOptions build() { return this; }
}
