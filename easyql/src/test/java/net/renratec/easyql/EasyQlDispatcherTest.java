/*
 * Runs EasyQlDispatcher end to end with mock servlet requests. Templates are loaded from JSON
 * strings into a mapping factory backed by an in-memory cache, and each call's JSON response is
 * read back as a tree. The tests cover method and path matching, input check codes, a SQL command
 * that ends in an error body, nested and grouping response functions, and an interceptor that can
 * stop a request.
 */
package net.renratec.easyql;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.renratec.easyql.cache.QlMemoryCache;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.interceptor.APIInterceptor;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.loader.StringDefinitionLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class EasyQlDispatcherTest {

    /**
     * A GET template with no commands, whose data maps id and name from the request.
     */
    private static final String GET_TEMPLATE = "{\"path\":\"/eapi/user/get\",\"method\":\"GET\",\"commands\":[],"
            + "\"response\":{\"data\":{\"id\":\"id\",\"name\":\"name\"}}}";

    /**
     * A POST template in which the token header check and the name and age body checks each fail
     * with their own code; data is the posted name.
     */
    private static final String ADD_TEMPLATE = "{\"path\":\"/eapi/user/add\",\"method\":\"POST\",\"input\":{"
            + "\"headers\":[{\"check\":\"@isBlank({header.token})\",\"code\":\"401\",\"message\":\"token is required\"}],"
            + "\"body\":{\"params\":[{\"check\":\"@isBlank({name})\",\"code\":\"1001\",\"message\":\"name is required\"},"
            + "{\"check\":\"@isNull({age})\",\"code\":\"1002\",\"message\":\"age is required\"}]}},"
            + "\"commands\":[],\"response\":{\"data\":\"name\"}}";

    private EasyQlMappingFactory mappingFactory;
    private InterceptorRegistry interceptorRegistry;
    private EasyQlDispatcher dispatcher;

    /**
     * Rebuilt before each test, so a template loaded or a cached mapper changed by one test does
     * not leak into the next. The executor factory and interceptor registry are set on the mapping
     * factory before the templates are loaded.
     */
    @BeforeEach
    void setUp() {
        mappingFactory = new EasyQlMappingFactory(new QlMemoryCache());
        ExecutorFactory executorFactory = new ExecutorFactory();
        mappingFactory.setExecutorFactory(executorFactory);
        interceptorRegistry = new InterceptorRegistry();
        mappingFactory.setInterceptorRegistry(interceptorRegistry);
        StringDefinitionLoader loader = new StringDefinitionLoader(mappingFactory);
        loader.load(GET_TEMPLATE);
        loader.load(ADD_TEMPLATE);
        dispatcher = new EasyQlDispatcher(mappingFactory, executorFactory, new QlConfiguration());
    }

    /**
     * Calls the dispatcher directly. An exception it throws reaches the test, while a handled
     * error shows up in the body with success false.
     */
    private JsonNode call(MockHttpServletRequest request) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        dispatcher.dispatcher(request, response);
        return JsonKit.toJsonNode(response.getContentAsString());
    }

    /**
     * Sends the JSON text as raw body bytes; a null token leaves the header out, so the header
     * check fails.
     */
    private MockHttpServletRequest post(String body, String token) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/eapi/user/add");
        request.setContent(body.getBytes());
        if (null != token) {
            request.addHeader("token", token);
        }
        return request;
    }

    @Test
    void templateIsAnsweredAtItsPathWithItsMethodOnly() throws Exception {
        // Lowercase "get" still matches the template's GET. The parameter id=7 comes back as the
        // text "7" in data.id.
        MockHttpServletRequest request = new MockHttpServletRequest("get", "/eapi/user/get");
        request.addParameter("id", "7");
        JsonNode result = call(request);
        assertTrue(result.get("success").asBoolean());
        assertEquals("000", result.get("code").asText());
        assertEquals("7", result.get("data").get("id").asText());

        // A wrong method raises an EasyQlException whose message names GET, instead of answering
        // an error body; an unknown path raises NotFoundException.
        EasyQlException wrongMethod = assertThrows(EasyQlException.class,
                () -> call(new MockHttpServletRequest("POST", "/eapi/user/get")));
        assertTrue(wrongMethod.getMessage().contains("GET"));
        assertThrows(NotFoundException.class, () -> call(new MockHttpServletRequest("GET", "/eapi/user/none")));
    }

    @Test
    void cachedApiIsServedWithItsDataCache() throws Exception {
        // The compiled mapper is fetched from the mapping cache under EasyQlConst.getKey of the
        // path and changed in place. The memory cache holds that same object, so the next call
        // sees caching on without a reload.
        QLCompileMapper mapper = mappingFactory.getMappingCache().get(EasyQlConst.getKey("/eapi/user/get"));
        mapper.setUseCache(true);
        assertTrue(call(new MockHttpServletRequest("GET", "/eapi/user/get")).get("success").asBoolean());
    }

    @Test
    void failingInputChecksAnswerTheirOwnCode() throws Exception {
        // Each of these bodies leaves out exactly one required value, so the answer carries that
        // check's own code and message.
        JsonNode noName = call(post("{\"age\":20}", "t"));
        assertEquals(false, noName.get("success").asBoolean());
        assertEquals("1001", noName.get("code").asText());
        assertEquals("name is required", noName.get("message").asText());

        assertEquals("1002", call(post("{\"name\":\"Tom\"}", "t")).get("code").asText());
        // A valid body without the token header fails the header check with code 401.
        assertEquals("401", call(post("{\"name\":\"Tom\",\"age\":20}", null)).get("code").asText());

        // With every check passing, data is the posted name as text.
        JsonNode passed = call(post("{\"name\":\"Tom\",\"age\":20}", "t"));
        assertTrue(passed.get("success").asBoolean());
        assertEquals("Tom", passed.get("data").asText());
    }

    @Test
    void commandWithoutExecutorAnswersAnError() throws Exception {
        // The ExecutorFactory in this test is built bare, and running the SQL command ends in an
        // error body with code 500, not an exception.
        new StringDefinitionLoader(mappingFactory).load("{\"path\":\"/eapi/user/list\",\"method\":\"GET\","
                + "\"commands\":[{\"name\":\"users\",\"targetType\":\"SQL\",\"target\":\"select * from t_user\"}],"
                + "\"response\":{\"data\":\"users\"}}");
        JsonNode result = call(new MockHttpServletRequest("GET", "/eapi/user/list"));
        assertEquals(false, result.get("success").asBoolean());
        assertEquals("500", result.get("code").asText());
    }

    @Test
    void nestedAndGroupFunctionsTakeTheirOwnArguments() throws Exception {
        StringDefinitionLoader loader = new StringDefinitionLoader(mappingFactory);
        // groupBy(dept,dept) on rows gives one group per dept in first-seen order. A and B each
        // hold the dept and, under data, their own rows: A gets n 1 and 3, B gets n 2.
        loader.load("{\"path\":\"/eapi/rows\",\"method\":\"POST\",\"commands\":[],"
                + "\"response\":{\"data->groupBy(dept,dept)\":\"rows\"}}");
        // Nested calls: selectOne picks the value and the outer function takes its own second
        // argument. So 12.345 with toDecimal(...,1) gives 12.3, and toDate with yyyy turns
        // "2022-02-09 15:45:36" into "2022".
        loader.load("{\"path\":\"/eapi/price\",\"method\":\"POST\",\"commands\":[],\"response\":{"
                + "\"data\":{\"price\":\"price -> toDecimal(selectOne(),1)\","
                + "\"year\":\"day -> toDate(selectOne(),yyyy)\"}}}");
        MockHttpServletRequest rows = new MockHttpServletRequest("POST", "/eapi/rows");
        rows.setContent("{\"rows\":[{\"dept\":\"A\",\"n\":1},{\"dept\":\"B\",\"n\":2},{\"dept\":\"A\",\"n\":3}]}".getBytes());
        assertEquals("[{\"dept\":\"A\",\"data\":[{\"dept\":\"A\",\"n\":1},{\"dept\":\"A\",\"n\":3}]},"
                + "{\"dept\":\"B\",\"data\":[{\"dept\":\"B\",\"n\":2}]}]", call(rows).get("data").toString());

        MockHttpServletRequest price = new MockHttpServletRequest("POST", "/eapi/price");
        price.setContent("{\"price\":12.345,\"day\":\"2022-02-09 15:45:36\"}".getBytes());
        assertEquals("{\"price\":12.3,\"year\":\"2022\"}", call(price).get("data").toString());
    }

    @Test
    void interceptorReturningFalseEndsTheRequest() throws Exception {
        // This interceptor lets a request through only when the context holds id.
        interceptorRegistry.addInterceptor(new APIInterceptor() {
            @Override
            public boolean preHandler(HttpServletRequest request, HttpServletResponse response, QlContext qlContext) {
                return qlContext.getValue("id") != null;
            }

            @Override
            public void postHandler(HttpServletRequest request, HttpServletResponse response, QlContext qlContext) {
            }
        });
        MockHttpServletResponse response = new MockHttpServletResponse();
        dispatcher.dispatcher(new MockHttpServletRequest("GET", "/eapi/user/get"), response);
        // The body is empty, not error JSON: a false preHandler ends the request before anything
        // is written.
        assertEquals("", response.getContentAsString());

        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/eapi/user/get");
        request.addParameter("id", "1");
        // With id present, the same request goes through.
        assertTrue(call(request).get("success").asBoolean());
    }
}
