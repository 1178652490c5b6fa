/*
 * Exercises the admin HTTP API of the running program in production mode against an in-memory H2
 * database. The login hook before each test stores a token that the admin helper sends as the
 * eapi_token header. Configs and groups are then submitted, queried, fetched and deleted through
 * /inner routes, and their effect is checked by plain GETs on the published /eapi routes or the
 * swagger document. The H2 database stays open between connections, so groups and configs added by
 * one test stay visible to later tests in the same context.
 */
package net.renratec.easyql.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import net.renratec.easyql.kits.JsonKit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

/**
 * The admin API on the started program, in production mode: only released configs (status "3")
 * are served, and internal APIs are refused.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:admin;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1",
        "running.environment=4"})
class AdminApiTest {

    // A JSON command config with one SQL command, c, that counts t_user rows whose age is above
    // the age argument. The response maps data to c.list, so the answer is a list holding one row
    // with the column n.
    private static final String COUNT_JSON = "{\"commands\":[{\"name\":\"c\",\"targetType\":\"SQL\","
            + "\"target\":\"select count(1) n from t_user where age > #{age}\"}],\"response\":{\"data\":\"c.list\"}}";

    @Autowired
    private TestRestTemplate rest;

    private String token;

    // Sends body as JSON to path. The token goes in the eapi_token header and the cookie becomes
    // the _eapi_uv_id_ cookie value; each is left out when null. The response text is parsed into
    // a tree, from which callers read success, code, message or data.
    private JsonNode post(String path, String body, String token, String cookie) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        if (null != token) {
            headers.add("eapi_token", token);
        }
        if (null != cookie) {
            headers.add(HttpHeaders.COOKIE, "_eapi_uv_id_=" + cookie);
        }
        return JsonKit.toJsonNode(rest.postForObject(path, new HttpEntity<>(body, headers), String.class));
    }

    // Posts with the token from the latest login and no cookie.
    private JsonNode admin(String path, String body) {
        return post(path, body, token, null);
    }

    // An anonymous GET whose answer is parsed as JSON; it is used for the published /eapi routes
    // and the swagger document.
    private JsonNode get(String path) {
        return JsonKit.toJsonNode(rest.getForObject(path, String.class));
    }

    // Holds the fields that every submitted config shares: GET, group 1, query params and status
    // "3", which production mode requires before a config is served. In these tests, apiType 1
    // gives a public route and 2 one kept off /eapi and the swagger document. configType 1 expects
    // commandJson and 2 expects configScript.
    private ObjectNode config(String name, String path, int apiType, int configType) {
        ObjectNode config = JsonKit.newNode();
        config.put("apiName", name).put("apiPath", path).put("method", "GET").put("groupId", 1).put("status", "3")
                .put("apiType", apiType).put("configType", configType).put("paramType", "query");
        return config;
    }

    // Runs before each test, so every test gets a fresh token. Group 1, which the configs point
    // at, is added with prefix user only while the swagger document still lists no tags, so it is
    // created once for the shared database.
    @BeforeEach
    void login() {
        // The data field of the login answer is the token itself.
        token = post("/login", "{\"account\":\"admin\",\"pwd\":\"admin\"}", null, null).get("data").asText();
        if (get("/easyql-ui/api/docs/swagger2").get("tags").isEmpty()) {
            admin("/inner/group/add", "{\"prefix\":\"user\",\"name\":\"Users\",\"remark\":\"user apis\"}");
        }
    }

    @Test
    void loginRefusesBadAccountsAndInnerRoutesNeedAToken() {
        // A missing account or password is refused with its own message before the credentials are
        // compared.
        assertEquals("帐号为空", post("/login", "{\"pwd\":\"admin\"}", null, null).get("message").asText());
        assertEquals("密码为空", post("/login", "{\"account\":\"admin\"}", null, null).get("message").asText());
        JsonNode wrong = post("/login", "{\"account\":\"admin\",\"pwd\":\"bad\"}", null, null);
        assertFalse(wrong.get("success").asBoolean());
        assertEquals("帐号或密码错误，请重新输入", wrong.get("message").asText());
        assertEquals(24, token.length());

        // Every inner route, including get and del by id, must answer code -999 both without a
        // token and with an unknown one. The query succeeds only once the real token is sent.
        for (String route : new String[]{"/inner/config/submit", "/inner/config/query", "/inner/config/del/1",
                "/inner/config/get/1", "/inner/config/select", "/inner/group/add", "/inner/group/edit"}) {
            assertEquals("-999", post(route, "{}", null, null).get("code").asText(), route);
            assertEquals("-999", post(route, "{}", "unknown", null).get("code").asText(), route);
        }
        assertTrue(admin("/inner/config/query", "{}").get("success").asBoolean());
    }

    @Test
    void jsonConfigAnswersAtOnceAndUpdates() {
        // A commandJson config is served right after submit, with no restart. The seed rows of
        // t_user give a count of 2 for age > 0.
        ObjectNode config = config("count users", "json/count", 1, 1).put("commandJson", COUNT_JSON);
        long id = admin("/inner/config/submit", config.toString()).get("data").asLong();
        assertEquals("[{\"n\":\"2\"}]", get("/eapi/json/count?age=0").get("data").toString());

        // Submitting again with the returned id updates that config and returns the same id. The
        // flipped condition age < 20 counts 0 rows, so the served route changed at once.
        config.put("id", id).put("commandJson", COUNT_JSON.replace("age >", "age <"));
        assertEquals(id, admin("/inner/config/submit", config.toString()).get("data").asLong());
        assertEquals("[{\"n\":\"0\"}]", get("/eapi/json/count?age=20").get("data").toString());

        // Each required field is removed from a fresh deep copy, so removals never pile up, and
        // each absence must yield its own message.
        String[][] missing = {{"apiPath", "API 路径为空，请输入"}, {"apiName", "API 名称为空，请输入"},
                {"apiType", "接口类型为空或者不合法"}, {"configType", "脚本类型为空或者不合法"},
                {"commandJson", "JSON结构的代码片段为空，请输入"}, {"groupId", "分组为空，请输入"}};
        for (String[] field : missing) {
            ObjectNode incomplete = config.deepCopy();
            incomplete.remove(field[0]);
            assertEquals(field[1], admin("/inner/config/submit", incomplete.toString()).get("message").asText());
        }
        // A script config (configType 2) that has no configScript is refused with the Script
        // message.
        assertEquals("Script结构的代码片段为空，请输入",
                admin("/inner/config/submit", config("s", "s", 1, 2).toString()).get("message").asText());
    }

    @Test
    void internalJsonConfigIsNotPublic() {
        // apiType 2 marks the config as internal: it is saved, but /eapi answers 404 for it.
        admin("/inner/config/submit", config("internal", "json/internal", 2, 1).put("commandJson", COUNT_JSON).toString());
        assertEquals("404", get("/eapi/json/internal?age=0").get("code").asText());
    }

    @Test
    void scriptConfigAnswersAtOnce() {
        // The script lists the names of users older than age. With age 26 only Ann matches, and
        // the list comes back under the key users.
        ObjectNode config = config("names", "script/names", 1, 2)
                .put("configScript", "var users = sql.list(\"select name from t_user where age > #{age} order by id\");\nreturn users;");
        assertTrue(admin("/inner/config/submit", config.toString()).get("success").asBoolean());
        assertEquals("{\"users\":[{\"name\":\"Ann\"}]}", get("/eapi/script/names?age=26").get("data").toString());
    }

    @Test
    void queryGetAndDeleteConfigs() {
        // The body params form a tree through level and parent. The tags array holds t, the object
        // meta with k, and a nested tags array; addr holds geo, which holds lat.
        ObjectNode config = config("by id", "json/byid", 1, 1).put("commandJson", COUNT_JSON);
        config.putArray("bodyParams").add(JsonKit.toJsonNode("{\"var\":\"age\",\"name\":\"min age\",\"type\":\"integer\",\"level\":1}"))
                .add(JsonKit.toJsonNode("{\"var\":\"tags\",\"name\":\"tags\",\"type\":\"array\",\"level\":1}"))
                .add(JsonKit.toJsonNode("{\"var\":\"t\",\"name\":\"tag\",\"type\":\"string\",\"level\":2,\"parent\":\"tags\"}"))
                .add(JsonKit.toJsonNode("{\"var\":\"meta\",\"type\":\"object\",\"level\":2,\"parent\":\"tags\"}"))
                .add(JsonKit.toJsonNode("{\"var\":\"k\",\"type\":\"string\",\"level\":3,\"parent\":\"meta\"}"))
                .add(JsonKit.toJsonNode("{\"var\":\"tags\",\"type\":\"array\",\"level\":2,\"parent\":\"tags\"}"))
                .add(JsonKit.toJsonNode("{\"var\":\"addr\",\"type\":\"object\",\"level\":1}"))
                .add(JsonKit.toJsonNode("{\"var\":\"geo\",\"type\":\"object\",\"level\":2,\"parent\":\"addr\"}"))
                .add(JsonKit.toJsonNode("{\"var\":\"lat\",\"type\":\"string\",\"level\":3,\"parent\":\"geo\"}"));
        config.putArray("headerParams").add(JsonKit.toJsonNode("{\"var\":\"token\",\"name\":\"token\",\"type\":\"string\"}"));
        long id = admin("/inner/config/submit", config.toString()).get("data").asLong();

        // A query by name finds the single config and reports its full path with the /eapi prefix.
        JsonNode found = admin("/inner/config/query", "{\"name\":\"by id\"}").get("data");
        assertEquals(1, found.size());
        assertEquals("/eapi/json/byid", found.get(0).get("path").asText());
        assertEquals(id, found.get(0).get("id").asLong());

        // get returns a call sample. It holds the headers as given and a bodyParam template built
        // from the param tree: integers start at 0 and strings empty, and objects and arrays are
        // built from their children. The inner tags array has no children, so it holds one empty
        // object.
        JsonNode call = admin("/inner/config/get/" + id, "").get("data");
        assertEquals("/eapi/json/byid", call.get("path").asText());
        assertEquals("token", call.get("headers").get(0).get("var").asText());
        assertEquals("{\"age\":0,\"tags\":[{\"t\":\"\",\"meta\":{\"k\":\"\"},\"tags\":[{}]}],\"addr\":{\"geo\":{\"lat\":\"\"}}}",
                call.get("bodyParam").toString());

        // After the delete the route answers 404, and deleting or fetching the unknown id 99999
        // gives the shown messages.
        assertTrue(admin("/inner/config/del/" + id, "").get("success").asBoolean());
        assertEquals("404", get("/eapi/json/byid?age=0").get("code").asText());
        assertEquals("删除记录失败", admin("/inner/config/del/99999", "").get("message").asText());
        assertEquals("Api配置不存在", admin("/inner/config/get/99999", "").get("message").asText());
    }

    @Test
    void groupsAreAddedEditedAndListedWithTheirApis() {
        // The select tree is expected to list the new group last, with its id and its name as
        // text.
        assertTrue(admin("/inner/group/add", "{\"prefix\":\"ord\",\"name\":\"Orders\",\"remark\":\"order apis\"}").get("success").asBoolean());
        JsonNode tree = admin("/inner/config/select", "{}").get("data");
        int groupId = tree.get(tree.size() - 1).get("id").asInt();
        assertEquals("Orders", tree.get(tree.size() - 1).get("text").asText());
        // Renaming needs the id; without it the edit is refused with the message "id is not
        // empty!".
        assertTrue(admin("/inner/group/edit", "{\"id\":" + groupId + ",\"name\":\"Sales\"}").get("success").asBoolean());
        assertEquals("id is not empty!", admin("/inner/group/edit", "{\"name\":\"Sales\"}").get("message").asText());

        admin("/inner/config/submit", config("sales count", "json/sales", 1, 1).put("groupId", groupId)
                .put("commandJson", COUNT_JSON).toString());
        // Filtering the tree by sales returns only the renamed group, and its first node's text
        // carries the name of the config placed in it.
        JsonNode sales = admin("/inner/config/select", "{\"name\":\"sales\"}").get("data");
        assertEquals(1, sales.size());
        assertEquals("Sales", sales.get(0).get("text").asText());
        assertTrue(sales.get(0).get("nodes").get(0).get("text").asText().contains("sales count"));
    }

    @Test
    void swaggerDocumentListsPublicApisAndGroups() {
        ObjectNode config = config("swagger count", "json/swagger", 1, 1).put("commandJson", COUNT_JSON);
        config.putArray("bodyParams").add(JsonKit.toJsonNode("{\"var\":\"age\",\"name\":\"min age\",\"type\":\"integer\",\"required\":true,\"level\":1}"))
                .add(JsonKit.toJsonNode("{\"var\":\"nodes\",\"type\":\"array\",\"level\":1}"))
                .add(JsonKit.toJsonNode("{\"var\":\"nodes\",\"type\":\"array\",\"level\":2,\"parent\":\"nodes\"}"));
        long id = admin("/inner/config/submit", config.toString()).get("data").asLong();
        admin("/inner/config/submit", config("hidden", "json/hidden", 2, 1).put("commandJson", COUNT_JSON).toString());

        // The swagger 2.0 document uses groups as tags. The GET config's body params become query
        // parameters, with the description taken from name and required copied over. The internal
        // config is left out.
        JsonNode doc = get("/easyql-ui/api/docs/swagger2");
        assertEquals("2.0", doc.get("swagger").asText());
        assertEquals("Users", doc.get("tags").get(0).get("name").asText());
        JsonNode operation = doc.get("paths").get("/eapi/json/swagger").get("get");
        assertEquals("swagger count", operation.get("summary").asText());
        JsonNode param = operation.get("parameters").get(0);
        assertEquals("query age min age integer true", param.get("in").asText() + " " + param.get("name").asText() + " "
                + param.get("description").asText() + " " + param.get("type").asText() + " " + param.get("required").asText());
        assertFalse(doc.get("paths").has("/eapi/json/hidden"));
        // The nodes array nested inside nodes refers back to its own definition, named
        // QuyNodesDTO_ plus the config id, through $ref. The recursion therefore ends in a single
        // definition.
        JsonNode tree = doc.get("definitions").get("QuyNodesDTO_" + id);
        assertEquals("#/definitions/QuyNodesDTO_" + id, tree.get("properties").get("nodes").get("items").get("$ref").asText());

        // The springfox resource list holds more than one entry and ends with the EasyQL document.
        JsonNode resources = get("/swagger-resources");
        assertEquals("/easyql-ui/api/docs/swagger2", resources.get(resources.size() - 1).get("url").asText());
        assertTrue(resources.size() > 1);
    }

    @Test
    void logoutEndsTheSession() {
        // The token works before logout. Logout is sent with the token only as the _eapi_uv_id_
        // cookie, and afterwards the same header token is refused with -999.
        assertTrue(admin("/inner/config/query", "{}").get("success").asBoolean());
        assertTrue(post("/logout", "", null, token).get("success").asBoolean());
        assertEquals("-999", admin("/inner/config/query", "{}").get("code").asText());
    }
}
