/*
 * Starts the program twice on one H2 file database in a temporary directory. The first run saves
 * two configs through the admin API; the second, with DataSourceDefinitionLoader chosen, must
 * serve them. The first context is closed before the second starts, so the second run sees only
 * what reached the file. Both runs take a random port and read it back from local.server.port.
 */
package net.renratec.easyql.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Path;

import net.renratec.easyql.kits.JsonKit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

class DataSourceLoaderRestartTest {

    /**
     * Roots the client at the port the context actually bound, since server.port=0 picks a free
     * one.
     */
    private RestTemplate rest(ConfigurableApplicationContext context) {
        return new RestTemplateBuilder().rootUri("http://localhost:" + context.getEnvironment().getProperty("local.server.port")).build();
    }

    /**
     * Posts body as JSON with the token in the eapi_token header.
     */
    private JsonNode post(RestTemplate rest, String path, String body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("eapi_token", token);
        return JsonKit.toJsonNode(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
    }

    @Test
    void savedConfigsAreLoadedFromTheDatabaseOnRestart(@TempDir Path dir) {
        // Unlike the in-memory URLs of the other tests, a file URL keeps the data after the first
        // context closes.
        String url = "--spring.datasource.url=jdbc:h2:file:" + dir.resolve("easyql") + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE";
        try (ConfigurableApplicationContext first = new SpringApplicationBuilder(EasyQlApplication.class)
                .run(url, "--server.port=0", "--spring.sql.init.mode=always")) {
            RestTemplate rest = rest(first);
            String token = post(rest, "/login", "{\"account\":\"admin\",\"pwd\":\"admin\"}", null).get("data").asText();
            // Each config has status "1" and apiType 1. The %d slot is configType, and the last
            // two slots name the code field, commandJson or configScript, and its value, which
            // JsonKit.toJson turns into a quoted JSON string.
            String config = "{\"apiName\":\"%s\",\"apiPath\":\"%s\",\"method\":\"GET\",\"groupId\":1,\"status\":\"1\","
                    + "\"apiType\":1,\"configType\":%d,\"%s\":%s}";
            post(rest, "/inner/config/submit", String.format(config, "count", "saved/count", 1, "commandJson",
                    JsonKit.toJson("{\"commands\":[{\"name\":\"c\",\"targetType\":\"SQL\",\"target\":\"select count(1) n from t_user\"}],"
                            + "\"response\":{\"data\":\"c.list\"}}")), token);
            post(rest, "/inner/config/submit", String.format(config, "names", "saved/names", 2, "configScript",
                    JsonKit.toJson("var users = sql.list(\"select name from t_user order by id\");\nreturn users;")), token);
        }
        // The second run loads its routes from the saved rows. Both configs answer over all seed
        // rows, while /eapi/user/get, which the default setup serves, answers 404 here.
        try (ConfigurableApplicationContext second = new SpringApplicationBuilder(EasyQlApplication.class).run(url, "--server.port=0",
                "--easyql.mapping.loader.class=net.renratec.easyql.springmvc.mapping.loader.DataSourceDefinitionLoader")) {
            RestTemplate rest = rest(second);
            assertEquals("[{\"n\":\"2\"}]", JsonKit.toJsonNode(rest.getForObject("/eapi/saved/count", String.class)).get("data").toString());
            assertEquals("{\"users\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]}",
                    JsonKit.toJsonNode(rest.getForObject("/eapi/saved/names", String.class)).get("data").toString());
            assertEquals("404", JsonKit.toJsonNode(rest.getForObject("/eapi/user/get?id=1", String.class)).get("code").asText());
        }
    }
}
