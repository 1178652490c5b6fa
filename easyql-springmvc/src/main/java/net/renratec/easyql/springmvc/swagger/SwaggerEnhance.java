/*
 * Extends springfox's in-memory list of Swagger resources so that the resource selector also
 * offers the EasyQL API document.
 */
package net.renratec.easyql.springmvc.swagger;

import java.util.List;

import org.springframework.core.env.Environment;

import springfox.documentation.spring.web.DocumentationCache;
import springfox.documentation.spring.web.plugins.DocumentationPluginsManager;
import springfox.documentation.swagger.web.InMemorySwaggerResourcesProvider;
import springfox.documentation.swagger.web.SwaggerResource;

/**
 * 在 springfox 的文档之后加上 EasyQL API 的 Swagger2 文档 (/swagger-resources).
 */
public class SwaggerEnhance extends InMemorySwaggerResourcesProvider {

    public static final String EASYQL_API_DOCS = "/easyql-ui/api/docs/swagger2";

    public SwaggerEnhance(Environment environment, DocumentationCache documentationCache,
                          DocumentationPluginsManager pluginsManager) {
        super(environment, documentationCache, pluginsManager);
    }

    @Override
    public List<SwaggerResource> get() {
        // The EasyQL entry is appended after the groups springfox reports, so it comes last.
        List<SwaggerResource> resources = super.get();
        SwaggerResource resource = new SwaggerResource();
        resource.setName("EasyQL API");
        // The URL is the EASYQL_API_DOCS path, and the document is declared as Swagger 2.0.
        resource.setUrl(EASYQL_API_DOCS);
        resource.setSwaggerVersion("2.0");
        resources.add(resource);
        return resources;
    }
}
