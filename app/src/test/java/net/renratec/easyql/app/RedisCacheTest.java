/*
 * Runs the program against an in-process Redis mock with project.prefix set to eq, so the keys
 * checked here start with eq:. One test checks that compiled APIs are stored under eq:eapi_ plus
 * their path and looked up there. The other checks that a login session lives under eq:eapi_token_
 * plus the token until logout.
 */
package net.renratec.easyql.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.github.fppt.jedismock.RedisServer;

import java.io.IOException;
import java.util.List;

import net.renratec.easyql.kits.JsonKit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import redis.clients.jedis.Jedis;

/**
 * The program with redis.ips set, against an in-process Redis server on loopback.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:redis;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1",
        "project.prefix=eq"})
class RedisCacheTest {

    // Started when the class loads, before the context is built, because the dynamic property
    // needs the bound port.
    private static final RedisServer REDIS = start();

    @Autowired
    private TestRestTemplate rest;

    // Wraps the checked IOException so the static field can use a plain initialiser.
    private static RedisServer start() {
        try {
            return RedisServer.newRedisServer().start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // Points redis.ips at the mock's loopback address and the port it bound.
    @DynamicPropertySource
    static void redis(DynamicPropertyRegistry registry) {
        registry.add("redis.ips", () -> "127.0.0.1:" + REDIS.getBindPort());
    }

    @AfterAll
    static void stop() throws IOException {
        REDIS.stop();
    }

    // Sends the token both as the eapi_token header and as the _eapi_uv_id_ cookie, so one helper
    // serves the inner routes and logout. For login the token is null.
    private JsonNode post(String path, String body, String token) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("eapi_token", token);
        headers.add(HttpHeaders.COOKIE, "_eapi_uv_id_=" + token);
        return JsonKit.toJsonNode(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
    }

    private String login() {
        return post("/login", "{\"account\":\"admin\",\"pwd\":\"admin\"}", null).get("data").asText();
    }

    @Test
    void compiledApisAreReadBackFromRedisUnderThePrefix() {
        assertEquals("Ann", JsonKit.toJsonNode(rest.getForObject("/eapi/user/get?id=1", String.class)).get("data").get("name").asText());

        String token = login();
        post("/inner/group/add", "{\"prefix\":\"user\",\"name\":\"Users\"}", token);
        // The script exits with code 400 when age is blank. Otherwise it collects the names of
        // older users and returns them with their count; with age 26 only Ann is left, so count is
        // 1.
        String script = "if (assert.isBlank(age)) {\n  exit({\"code\": \"400\", \"msg\": \"age is required\"});\n}\n"
                + "var users = sql.list(\"select name from t_user where age > #{age} order by id\");\nvar names = [];\n"
                + "for (users) {\n  names.add(this.name);\n}\nvar n = names.size();\nreturn {\"names\": names, \"count\": n};";
        post("/inner/config/submit", "{\"apiName\":\"names\",\"apiPath\":\"redis/names\",\"method\":\"GET\",\"groupId\":1,"
                + "\"status\":\"1\",\"apiType\":1,\"configType\":2,\"configScript\":" + JsonKit.toJson(script) + "}", token);
        assertEquals("{\"names\":[\"Ann\"],\"count\":1}",
                JsonKit.toJsonNode(rest.getForObject("/eapi/redis/names?age=26", String.class)).get("data").toString());
        assertEquals("400", JsonKit.toJsonNode(rest.getForObject("/eapi/redis/names", String.class)).get("code").asText());

        // Each API, from the examples and from the submitted config, has its own key. Deleting the
        // user/get key makes that route answer 404, so routes are looked up through Redis.
        try (Jedis jedis = new Jedis("127.0.0.1", REDIS.getBindPort())) {
            assertTrue(jedis.keys("*").containsAll(List.of("eq:eapi_/eapi/user/get", "eq:eapi_/eapi/user/add",
                    "eq:eapi_/eapi/redis/names")), jedis.keys("*").toString());
            jedis.del("eq:eapi_/eapi/user/get");
        }
        assertEquals("404", JsonKit.toJsonNode(rest.getForObject("/eapi/user/get?id=1", String.class)).get("code").asText());
    }

    @Test
    void loginSessionLivesInRedisUntilLogout() {
        String token = login();
        try (Jedis jedis = new Jedis("127.0.0.1", REDIS.getBindPort())) {
            // The session key exists right after login with a time to live above 7000 seconds.
            // Logout removes it, after which the token is refused with -999.
            assertTrue(jedis.exists("eq:eapi_token_" + token));
            assertTrue(jedis.ttl("eq:eapi_token_" + token) > 7000);
            assertTrue(post("/inner/config/query", "{}", token).get("success").asBoolean());
            post("/logout", "", token);
            assertEquals(false, jedis.exists("eq:eapi_token_" + token));
        }
        assertEquals("-999", post("/inner/config/query", "{}", token).get("code").asText());
    }
}
