/*
 * Spring bean definitions for the script module. One bean exposes a ScriptExecutor as the
 * QlExecutor; the other gives the mapping factory its ExecutorFactory and builds a
 * ScriptDefinitionLoader around it.
 */
package net.renratec.easyql.script;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.script.loader.ScriptDefinitionLoader;

import org.springframework.context.annotation.Bean;

/**
 * Easy Ql脚本配置
 */
public class EasyQlScriptConfiguration {
    @Bean
    public QlExecutor newScriptExecutor() {
        return new ScriptExecutor();
    }

    /**
     * 使用@Bean加载脚本定义加载器
     */
    @Bean
    ScriptDefinitionLoader scriptDefinitionLoader(EasyQlMappingFactory easyQlMappingFactory, ExecutorFactory executorFactory) {
        // The executor factory is set on the mapping factory before the loader is constructed with
        // that mapping factory.
        easyQlMappingFactory.setExecutorFactory(executorFactory);
        return new ScriptDefinitionLoader(easyQlMappingFactory);
    }

}
