/*
 * Registers API definitions from stored configuration records rather than files. It asks the
 * service for cached records and routes each one by its config type, either to the inherited JSON
 * compiler or to the script loader. Both collaborators are looked up from the mapping factory's
 * type support, so they must be registered there before load runs.
 */
package net.renratec.easyql.springmvc.mapping.loader;

import java.util.List;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.loader.AbstractDefinitionLoader;
import net.renratec.easyql.script.loader.ScriptDefinitionLoader;
import net.renratec.easyql.springmvc.service.ApiConfigService;
import net.renratec.easyql.springmvc.service.bean.ApiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 通过数据库来配置API
 */
public class DataSourceDefinitionLoader extends AbstractDefinitionLoader {
	private static final Logger log = LoggerFactory.getLogger(DataSourceDefinitionLoader.class);

	public DataSourceDefinitionLoader(EasyQlMappingFactory mappingFactory) {
		super(mappingFactory);
	}

	@Override
	public void load(String basePath) {
		ApiConfigService apiConfigService = mappingFactory.getTypeSupport()
				.getType(ApiConfigService.class);
		ScriptDefinitionLoader scriptDefinitionLoader = mappingFactory.getTypeSupport()
				.getType(ScriptDefinitionLoader.class);
		List<ApiConfig> apiConfigs = apiConfigService.loadForCache();
		// Each record is handled on its own, so one with missing content or an unknown type is
		// logged and skipped while the rest still load.
		if (Utils.isNotEmpty(apiConfigs)) {
			apiConfigs.stream().forEach((ApiConfig apiConfig) -> {
				// Type 1 needs config_json that parses as JSON, and it is compiled under the
				// record's path, method and API type.
				if (apiConfig.getConfigType() == 1) {
					if (StringKit.isJson(apiConfig.getConfigJson())) {
						this.compile(apiConfig.getConfigJson(), apiConfig.getPath(), apiConfig.getMethod(),
								apiConfig.getApiType());
					} else {
						log.warn("接口配置ID={}，没有配置config_json的内容", apiConfig.getId());
					}
				} else if (apiConfig.getConfigType() == 2) {
					// Type 2 only needs a non-blank script here, and checking that the script is
					// valid is left to the script loader.
					if (StringKit.isNotBlank(apiConfig.getConfigScript())) {
						scriptDefinitionLoader.load(apiConfig.getConfigScript(), apiConfig.getPath(),
								apiConfig.getMethod(), apiConfig.getApiType());
					} else {
						log.warn("接口配置ID={}，没有配置config_script的内容", apiConfig.getId());
					}
				} else {
					log.error("脚本类型configType={} 不支持", apiConfig.getConfigType());
				}
			});
		}
	}
}
