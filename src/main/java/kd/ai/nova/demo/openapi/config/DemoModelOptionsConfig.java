/*
 * Builds ModelOptions for a model endpoint from three tenant-scoped system properties, looked up
 * with the current RequestContext's tenant id. A blank URL or a blank model name falls back to a
 * built-in default. The API key is passed through exactly as read, even when it is blank.
 */
package kd.ai.nova.demo.openapi.config;

import kd.ai.nova.chat.ModelOptions;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.session.SystemPropertyUtils;

public class DemoModelOptionsConfig {


    public static ModelOptions createModelOptions(){
        String qwen_url = SystemPropertyUtils.getProptyByTenant("AI_DASHSCOPE_API_URL", RequestContext.get().getTenantId());
        String qwen_key = SystemPropertyUtils.getProptyByTenant("AI_DASHSCOPE_API_KEY", RequestContext.get().getTenantId());
        String qwen_model = SystemPropertyUtils.getProptyByTenant("AI_DASHSCOPE_API_MODEL", RequestContext.get().getTenantId());
        if (StringUtils.isBlank(qwen_url)){
            qwen_url="http://203.0.113.10:81/chatbi_llm/sz1/inference/usr-example/inf-example/v1/";
        }
        if (StringUtils.isBlank(qwen_model)){
            qwen_model = "all_dapo_32b_16k_v051_node1_step150";
        }
        return ModelOptions.builder()
                .baseUrl(qwen_url)
                .apiKey(qwen_key)
                .model(qwen_model)
                .build();

    }

}
