/*
 * Tests the HTTP command type without Spring. A JDK HttpServer on a loopback port records each
 * request and echoes its method and body, while the mapping factory, executor factory, string
 * loader and dispatcher are wired by hand. Each test loads a config whose single HTTP command
 * calls that server. It then dispatches a mock POST to /eapi/remote with header token abc and a
 * JSON body, and compares the answer and what the server received.
 */
package net.renratec.easyql.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import net.renratec.easyql.EasyQlDispatcher;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.cache.QlMemoryCache;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.loader.StringDefinitionLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class HttpTemplateTest {

    private HttpServer server;
    private String base;
    /**
     * What the server last received: "METHOD path token body".
     */
    private String received;

    private StringDefinitionLoader loader;
    private EasyQlDispatcher dispatcher;

    @BeforeEach
    void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Token") + " " + body;
            // The reply holds the method and the raw body, or null when the body is empty. Paths
            // starting with /fail get status 503.
            byte[] answer = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"body\":"
                    + (body.isEmpty() ? "null" : body) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/fail") ? 503 : 200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        // HttpExecutor is registered into the same executor factory that the mapping factory and
        // dispatcher use, so HTTP targets can be resolved.
        EasyQlMappingFactory mappingFactory = new EasyQlMappingFactory(new QlMemoryCache());
        ExecutorFactory executorFactory = new ExecutorFactory();
        mappingFactory.setExecutorFactory(executorFactory);
        mappingFactory.setInterceptorRegistry(new InterceptorRegistry());
        new HttpExecutor().registry(executorFactory);
        loader = new StringDefinitionLoader(mappingFactory);
        dispatcher = new EasyQlDispatcher(mappingFactory, executorFactory, new QlConfiguration());
    }

    @AfterEach
    void tearDown() {
        server.stop(0);
    }

    /**
     * Loads a POST route whose command sends httpMethod to base plus url. extra adds fields such
     * as args or asserts and must end with a comma. The X-Token header takes the request's token
     * header, and the answer's data is the command's result.
     */
    private void load(String httpMethod, String url, String extra) {
        loader.load("{\"path\":\"/eapi/remote\",\"method\":\"POST\",\"commands\":[{\"name\":\"remote\","
                + "\"targetType\":\"HTTP\",\"httpMethod\":\"" + httpMethod + "\",\"target\":\"" + base + url + "\"," + extra
                + "\"headers\":[{\"X-Token\":\"#{header.token}\"}]}],\"response\":{\"data\":\"remote\"}}");
    }

    /**
     * Sends the body through the dispatcher as a POST carrying token abc, and parses the written
     * response.
     */
    private JsonNode call(String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/eapi/remote");
        request.addHeader("token", "abc");
        request.setContent(body.getBytes(StandardCharsets.UTF_8));
        MockHttpServletResponse response = new MockHttpServletResponse();
        dispatcher.dispatcher(request, response);
        return JsonKit.toJsonNode(response.getContentAsString());
    }

    @Test
    void getReachesTheServerWithUrlValueAndHeader() throws Exception {
        // {id} in the url is filled from the body's id, 7. GET sends no body, so the record ends
        // after the token.
        load("GET", "/users/{id}", "");
        JsonNode result = call("{\"id\":7}");
        assertEquals("GET /users/7 abc ", received);
        assertEquals("{\"method\":\"GET\",\"body\":null}", result.get("data").toString());
    }

    @Test
    void postAndPutSendArgsAsJsonAndDeleteWorks() throws Exception {
        // The args objects merge into one JSON body: name from the request and a fixed unit C. PUT
        // also fills {id} in the path, and DELETE sends no body.
        String args = "\"args\":[{\"name\":\"#{name}\"},{\"unit\":\"C\"}],";
        load("POST", "/users", args);
        assertEquals("{\"name\":\"Tom\",\"unit\":\"C\"}", call("{\"name\":\"Tom\"}").get("data").get("body").toString());
        assertEquals("POST /users abc {\"name\":\"Tom\",\"unit\":\"C\"}", received);

        load("PUT", "/users/{id}", args);
        assertEquals("PUT", call("{\"id\":3,\"name\":\"Ann\"}").get("data").get("method").asText());
        assertEquals("PUT /users/3 abc {\"name\":\"Ann\",\"unit\":\"C\"}", received);

        load("DELETE", "/users/{id}", "");
        assertEquals("DELETE", call("{\"id\":3}").get("data").get("method").asText());
        assertEquals("DELETE /users/3 abc ", received);
    }

    @Test
    void errorStatusAndFailingAssertAnswerErrors() throws Exception {
        // A 503 from the server becomes a 500 answer whose message mentions 503.
        load("GET", "/fail", "");
        JsonNode failed = call("{}");
        assertEquals(false, failed.get("success").asBoolean());
        assertEquals("500", failed.get("code").asText());
        assertEquals(true, failed.get("message").asText().contains("503"));

        // received is cleared so that the null check proves the failed assert stopped the call
        // before any request was sent.
        received = null;
        // The assert holds when name is blank, so an empty body is refused with the assert's code
        // and message.
        load("POST", "/users", "\"asserts\":[{\"check\":\"@isBlank({name})\",\"code\":\"1001\",\"message\":\"name is required\"}],");
        JsonNode refused = call("{}");
        assertEquals("1001", refused.get("code").asText());
        assertEquals("name is required", refused.get("message").asText());
        assertNull(received);
    }
}
