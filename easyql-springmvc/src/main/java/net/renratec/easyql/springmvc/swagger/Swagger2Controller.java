/*
 * Builds the Swagger 2.0 document for the EasyQL API and returns it as a map for the response
 * body. The one GET handler fills fixed metadata, takes the host from the request, turns the
 * configured API groups into tags, and gets the paths from the load service. That call also
 * receives the definitions map, so any definitions it adds are published with the paths.
 */
package net.renratec.easyql.springmvc.swagger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.springmvc.service.ApiConfigService;
import net.renratec.easyql.springmvc.service.SwaggerLoadService;
import net.renratec.easyql.springmvc.service.bean.ApiGroup;
import net.renratec.easyql.springmvc.service.bean.GroupTags;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 构建swagger2定义的地方
 *
 *
 */
public @ApiIgnore
@RestController
@SuppressWarnings("all")
class Swagger2Controller {

	@Autowired
	private SwaggerLoadService swaggerLoadService;
	@Autowired
	private ApiConfigService   apiConfigService;

	/**
	 * 获取swagger2 的api定义
	 *
	 * @param httpServletRequest
	 *            请求
	 * @return 返回swagger2的结构
	 */
	@GetMapping(value = SwaggerEnhance.EASYQL_API_DOCS)
	public Object buildSwaggerApiDocs(HttpServletRequest httpServletRequest) {
		String localName = httpServletRequest.getHeader("Host");
		if (StringKit.isBlank(localName)) {
			int localPort = httpServletRequest.getLocalPort();
			localName = httpServletRequest.getLocalAddr() + (localPort == 80 ? "" : (":" + localPort));
		}

		// An empty basePath leaves each path from the load service relative to the host root.
		final String contextPath = "";
		Map<String, Object> swagger2Map = Utils.newMap();

		// swagger 版本号
		swagger2Map.put("swagger", "2.0");

		Map<String, Object> info = Utils.newMap();
		info.put("title", "api document of EasyQL API");
		info.put("description", "EasyQL API Swagger2 document");
		info.put("termsOfService", "https://terms.example");
		info.put("contact", "");
		swagger2Map.put("info", info);

		swagger2Map.put("license", "");
		swagger2Map.put("version", "2.0.0");
		swagger2Map.put("host", localName);
		swagger2Map.put("basePath", contextPath);
		swagger2Map.put("schemes", new String[] { "http", "https" });
		swagger2Map.put("consumes", new String[] { "application/json" });
		swagger2Map.put("produces", new String[] { "*/*" });

		List<ApiGroup> apiGroup = this.apiConfigService.getGroupInfo();
		// Copying into a GroupTags list relies on ApiGroup being assignable to GroupTags.
		List<GroupTags> groupTagsList = new ArrayList<GroupTags>(apiGroup);
		swagger2Map.put("tags", groupTagsList);

		// This map starts empty and is handed to getPaths, which can add entries to it before it
		// is stored under "definitions".
		Map<String, Map<String, Object>> definitionsMap = new HashMap<>();
		swagger2Map.put("paths", swaggerLoadService.getPaths(definitionsMap));

		swagger2Map.put("definitions", definitionsMap);

		return swagger2Map;
	}
}
