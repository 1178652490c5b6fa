/*
 * Runs the program with its default settings and checks the example user APIs over HTTP and
 * through EasyQLInnerClient. A write is confirmed by reading the table with JdbcTemplate. The seed
 * rows used are Ann (id 1, age 30) and Bob (id 2, age 25).
 */
package net.renratec.easyql.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlContext;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.springmvc.service.EasyQLInnerClient;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class EasyQlApplicationTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private EasyQLInnerClient innerClient;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    private JsonNode get(String uri) {
        return JsonKit.toJsonNode(rest.getForObject(uri, String.class));
    }

    @Test
    void exampleApisAnswerFromTheDatabase() {
        assertEquals("{\"id\":1,\"name\":\"Ann\",\"age\":30}", get("/eapi/user/get?id=1").get("data").toString());
        // Without id the example get is refused with success false and code 1001.
        JsonNode refused = get("/eapi/user/get");
        assertEquals(false, refused.get("success").asBoolean());
        assertEquals("1001", refused.get("code").asText());

        // add takes a JSON body and answers 1 as the number of inserted rows; the row is then read
        // back directly.
        JsonNode added = JsonKit.toJsonNode(rest.postForObject("/eapi/user/add", JsonKit.toJsonNode("{\"name\":\"Cid\",\"age\":41}"), String.class));
        assertEquals(1, added.get("data").asInt());
        assertEquals(41, jdbcTemplate.queryForObject("select age from t_user where name = 'Cid'", Integer.class));
    }

    @Test
    void refusedRequestsAnswerTheJsonError() {
        // An unknown route answers 404 and a POST to the GET route answers 500, both in the JSON
        // error body.
        JsonNode unknown = get("/eapi/user/none");
        assertEquals(false, unknown.get("success").asBoolean());
        assertEquals("404", unknown.get("code").asText());
        JsonNode wrongMethod = JsonKit.toJsonNode(rest.postForObject("/eapi/user/get", null, String.class));
        assertEquals(false, wrongMethod.get("success").asBoolean());
        assertEquals("500", wrongMethod.get("code").asText());
    }

    @Test
    void innerClientRunsAnApiForAJavaCaller() {
        // execute returns only the data part, while call returns the whole answer as text. A
        // missing row still succeeds with null data, and add with no arguments fails with 500.
        QlContext qlContext = new QlContext();
        qlContext.setArg("id", "2");
        assertEquals("{\"id\":2,\"name\":\"Bob\",\"age\":25}", innerClient.execute("/eapi/user/get", qlContext).toString());
        QlContext missing = new QlContext();
        missing.setArg("id", "9");
        JsonNode answer = JsonKit.toJsonNode(innerClient.call("/eapi/user/get", missing));
        assertTrue(answer.get("success").asBoolean());
        assertTrue(answer.get("data").isNull());

        JsonNode failed = JsonKit.toJsonNode(innerClient.call("/eapi/user/add", new QlContext()));
        assertEquals(false, failed.get("success").asBoolean());
        assertEquals("500", failed.get("code").asText());
    }
}
