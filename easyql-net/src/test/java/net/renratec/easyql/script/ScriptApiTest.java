/*
 * Runs scripts end to end against an in-memory H2 table and a local HTTP echo server, with a
 * script loader and a dispatcher that share one mapping factory and one executor factory holding
 * the SQL, HTTP and script executors. Each test loads script text under a URI, posts a JSON body
 * through the dispatcher with mock servlet objects, and checks fields of the parsed response.
 * Setup rebuilds all of this before every test.
 */
package net.renratec.easyql.script;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.renratec.easyql.EasyQlDispatcher;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.cache.QlMemoryCache;
import net.renratec.easyql.db.DBSource;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.db.SQLExecutor;
import net.renratec.easyql.http.HttpExecutor;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.script.loader.ScriptDefinitionLoader;
import net.renratec.easyql.sql.jdbctemplate.JdbcTemplateDBSource;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

class ScriptApiTest {

    private HttpServer server;
    private JdbcTemplate jdbcTemplate;
    private EasyQlMappingFactory mappingFactory;
    private ScriptDefinitionLoader loader;
    private EasyQlDispatcher dispatcher;

    @BeforeEach
    void setUp() throws Exception {
        JdbcDataSource dataSource = new JdbcDataSource();
        // DATABASE_TO_LOWER keeps column names lowercase, as expected keys such as user_id show,
        // and DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so
        // the table survives across JdbcTemplate calls.
        dataSource.setURL("jdbc:h2:mem:script;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        jdbcTemplate = new JdbcTemplate(dataSource);
        // Since that database outlives one test, the table is dropped and recreated so every test
        // starts from the same three rows.
        jdbcTemplate.execute("drop table if exists t_order");
        jdbcTemplate.execute("create table t_order (id int primary key, user_id int, amount decimal(10,2), created timestamp)");
        // User 7 owns orders 11 and 12 and user 8 owns 13; only order 11 has a created time, which
        // the date test reads.
        jdbcTemplate.execute("insert into t_order values (11, 7, 10.5, '2023-05-06 10:30:00'), (12, 7, 20, null), (13, 8, 5, null)");

        // Port 0 lets the system choose a free port, read back later through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The reply echoes method, path and raw body, and an empty body becomes null so the
            // reply stays valid JSON, e.g. GET /users/7 answers
            // {"method":"GET","path":"/users/7","body":null}.
            byte[] answer = ("{\"method\":\"" + exchange.getRequestMethod() + "\",\"path\":\"" + exchange.getRequestURI()
                    + "\",\"body\":" + (body.isEmpty() ? "null" : body) + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();

        mappingFactory = new EasyQlMappingFactory(new QlMemoryCache());
        ExecutorFactory executorFactory = new ExecutorFactory();
        mappingFactory.setInterceptorRegistry(new InterceptorRegistry());
        new SQLExecutor(new DBSourceFactory(Map.of(DBSource.DEFAULT_DB_NAME, new JdbcTemplateDBSource(jdbcTemplate))))
                .registry(executorFactory);
        new HttpExecutor().registry(executorFactory);
        new ScriptExecutor().registry(executorFactory);
        // The loader and the dispatcher get the same two factories, so a script loaded through the
        // loader is what the dispatcher serves.
        loader = new EasyQlScriptConfiguration().scriptDefinitionLoader(mappingFactory, executorFactory);
        dispatcher = new EasyQlDispatcher(mappingFactory, executorFactory, new QlConfiguration());
    }

    @AfterEach
    void tearDown() {
        server.stop(0);
    }

    private JsonNode call(String script, String body) throws Exception {
        // Every call loads under the same URI and method, and the tests expect the latest script
        // to answer, so one test can run several scripts in a row.
        loader.load(script, "/eapi/script", "POST", 1);
        return post("/eapi/script", body);
    }

    private JsonNode post(String uri, String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", uri);
        request.setContent(body.getBytes(StandardCharsets.UTF_8));
        MockHttpServletResponse response = new MockHttpServletResponse();
        dispatcher.dispatcher(request, response);
        return JsonKit.toJsonNode(response.getContentAsString());
    }

    @Test
    void settingsVarsAndReturns() throws Exception {
        String vars = "var s = \"a b, c\";\nvar i = 42;\nvar b = true;\nvar d = 3.25;\nvar l = [1, 2];\n"
                + "var o = {\"k\": \"v\"};\nvar f = (i + 8) * 2;\n";
        // The expected output drops the space after the comma in "a b, c" and has f as (42 + 8) *
        // 2 = 100.
        assertEquals("{\"s\":\"a b,c\",\"i\":42,\"b\":true,\"d\":3.25,\"l\":[1,2],\"o\":{\"k\":\"v\"},\"f\":100}",
                call(vars + "return s, i, b, d, l, o, f;", "{}").get("data").toString());
        // name is never declared in the script, so its value comes from the request body.
        assertEquals("{\"total\":100,\"name\":\"Tom\",\"fixed\":\"x y\"}",
                call(vars + "return {\"total\": f, \"name\": name, \"fixed\": \"x y\"};", "{\"name\":\"Tom\"}").get("data").toString());
        assertEquals("{\"result\":2}", call(vars + "return l.get(1);", "{}").get("data").toString());
        // a statement may end with spaces; ten digits make a Long, and += adds a Long or a decimal
        assertEquals("{\"big\":\"12345678901\",\"i\":\"12345678943\",\"d\":4.75,\"after\":5}", call("var big = 12345678901;\n"
                + "var i = 1 +  \n 41;  \ni += 12345678901;\nvar d = 3.25;\nd += 1.5;\nvar after = 5;\nreturn big, i, d, after;", "{}")
                .get("data").toString());
        // an unclosed ' or # ends at the end of its line instead of running the reader past it
        assertDoesNotThrow(() -> loader.load("var note = \"it's #1\";\nreturn note;", "/eapi/script", "POST", 1));
    }

    @Test
    void sqlCallsTakeRequestValues() throws Exception {
        // #{id} is filled from the body id 12, and the decimal(10,2) column gives 20.00.
        assertEquals("{\"result\":{\"id\":12,\"amount\":20.00}}", call("var s = \"select id, amount from t_order where id = #{id}\";\n"
                + "return sql.get(s);", "{\"id\":12}").get("data").toString());
        assertEquals("{\"result\":[{\"id\":11},{\"id\":12}]}",
                call("return sql.list(\"select id from t_order where user_id = #{userId} order by id\");", "{\"userId\":7}")
                        .get("data").toString());
        // Page 2 of size 2 over three ordered rows holds only id 13, and total comes back as the
        // string "3".
        JsonNode page = call("var s = \"select id from t_order order by id\";\n"
                + "return sql.page({\"sql\": s, \"pageNo\": pageNo, \"pageSize\": 2});", "{\"pageNo\":2}").get("data").get("result");
        assertEquals("{\"pageIndex\":2,\"pageSize\":2,\"total\":\"3\",\"list\":[{\"id\":13}]}", page.toString());
        assertEquals(page, call("var s = \"select id from t_order order by id\";\n"
                + "return sql.page({sql: s, pageNo: pageNo, pageSize: 2});", "{\"pageNo\":2}").get("data").get("result"));
        // update returns the affected row count, two because user 7 owns orders 11 and 12.
        assertEquals("{\"n\":2}", call("var n = sql.update(\"update t_order set amount = #{amount} where user_id = #{userId}\");\n"
                + "return n;", "{\"userId\":7,\"amount\":1}").get("data").toString());
        assertEquals(2, jdbcTemplate.queryForObject("select count(1) from t_order where amount = 1", Integer.class));
        // An array literal whose fields read orders.id and orders.amount yields one object per
        // row, and toDecimal(1) turns the stored 1.00 into 1.0.
        assertEquals("[{\"id\":11,\"amount\":1.0},{\"id\":12,\"amount\":1.0}]", call("var orders = sql.list(\"select id, amount "
                + "from t_order where user_id = 7 order by id\");\nreturn [{\"id\": orders.id, \"amount\": orders.amount -> toDecimal(1)}];",
                "{}").get("data").toString());
    }

    @Test
    void httpCallAnswersFromTheServer() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // {id} in the URL is filled from the body id 7, and http.get sends no body, so the echo
        // shows null.
        assertEquals("{\"method\":\"GET\",\"path\":\"/users/7\",\"body\":null}", call("var url = \"" + base + "/users/{id}\";\n"
                + "return http.get(url);", "{\"id\":7}").get("data").get("result").toString());
        // The echo shows the url key used as the address and the remaining keys, name and unit,
        // sent as the POST body.
        assertEquals("{\"method\":\"POST\",\"path\":\"/users\",\"body\":{\"name\":\"Tom\",\"unit\":\"C\"}}",
                call("var r = http.post({\"url\": \"" + base + "/users\", \"name\": name, \"unit\": \"C\"});\nreturn r;",
                        "{\"name\":\"Tom\"}").get("data").get("r").toString());
    }

    @Test
    void loopsAndArrayFunctions() throws Exception {
        // attrs, groupBy, join and the add assigned to grown write to new variables, while merge,
        // del, resetSize and clear have no target and change their own array.
        String script = "var orders = sql.list(\"select id, user_id, amount from t_order order by id\");\n"
                + "var ids = [];\nvar total = 0;\n"
                + "for (orders) {\n    ids.add(this.id);\n    total += 1;\n}\n"
                + "ids.add(11);\nvar n = ids.size();\nvar empty = ids.isEmpty();\nvar first = ids.get(0);\n"
                + "var users = orders.attrs(user_id);\nvar byUser = orders.groupBy(user_id);\n"
                + "var more = [99];\nvar joined = ids.join(more);\n"
                + "var tags = [{\"a\": 1}, {\"a\": 2}];\nvar extra = [{\"b\": 3}];\ntags.merge(extra);\n"
                + "ids.del(0);\nvar sized = [1, 2, 3];\nsized.resetSize(2);\nvar grown = sized.add(9);\n"
                + "var o = {};\no.push({\"count\": n, \"label\": \"all\"});\nmore.clear();\n"
                + "return ids, total, n, empty, first, users, byUser, joined, tags, sized, grown, o, more;";
        JsonNode data = call(script, "{}").get("data");
        // ids.del(0) removed 11 from the front; first was read before that, so it still holds 11.
        assertEquals("[12,13]", data.get("ids").toString());
        assertEquals(3, data.get("total").asInt());
        assertEquals(3, data.get("n").asInt());
        assertEquals(false, data.get("empty").asBoolean());
        assertEquals(11, data.get("first").asInt());
        assertEquals("[7,7,8]", data.get("users").toString());
        // Each group holds its key as the string "7" or "8" and its rows without the user_id
        // field.
        assertEquals("[{\"user_id\":\"7\",\"data\":[{\"id\":11,\"amount\":10.50},{\"id\":12,\"amount\":20.00}]},"
                + "{\"user_id\":\"8\",\"data\":[{\"id\":13,\"amount\":5.00}]}]", data.get("byUser").toString());
        // joined is a copy with 99 appended, and it keeps 99 even after more.clear().
        assertEquals("[11,12,13,99]", data.get("joined").toString());
        // extra has one element, so only the first tag gains b.
        assertEquals("[{\"a\":1,\"b\":3},{\"a\":2}]", data.get("tags").toString());
        assertEquals("[1,2]", data.get("sized").toString());
        // Assigning add's result to grown gives an array with 9 appended while sized stays [1,2].
        assertEquals("[1,2,9]", data.get("grown").toString());
        // push fills the empty object o with the literal's fields, count taken from n.
        assertEquals("{\"count\":3,\"label\":\"all\"}", data.get("o").toString());
        assertEquals("[]", data.get("more").toString());
    }

    @Test
    void ifElseAndExit() throws Exception {
        // Without price the script exits early with code 400; otherwise level depends on price and
        // qty, and total is price * qty + 5.
        String script = "if (assert.isBlank(price)) {\n    exit({\"code\": \"400\", \"msg\": \"price is required\"});\n}\n"
                + "var level = \"low\";\n"
                + "if (price > 100 && qty != null) {\n    level = \"high\";\n} else {\n    level = \"normal\";\n}\n"
                + "var q = typeKit.toInt(qty);\nvar total = price * q + 5;\nreturn total, level;";
        JsonNode refused = call(script, "{\"qty\":\"3\"}");
        assertEquals(false, refused.get("success").asBoolean());
        assertEquals("400", refused.get("code").asText());
        // The msg given to exit is reported under message, with success false.
        assertEquals("price is required", refused.get("message").asText());
        // 12.5 * 3 + 5 = 42.50, and price 12.5 is not over 100, so level is normal.
        assertEquals("{\"total\":42.50,\"level\":\"normal\"}", call(script, "{\"price\":12.5,\"qty\":\"3\"}").get("data").toString());
        // 200 is over 100 and qty is given, so level is high.
        assertEquals("high", call(script, "{\"price\":200,\"qty\":\"1\"}").get("data").get("level").asText());

        // v is present but null, so isNull holds and isNotNull does not; price and the ten-digit
        // id both match, giving [1,2,3].
        String checks = "var r = [];\nif (assert.equals(price, 12.5)) {\n    r.add(1);\n}\nif (assert.equals(id, 12345678901)) {\n"
                + "    r.add(2);\n}\nif (assert.isNull(v)) {\n    r.add(3);\n}\nif (assert.isNotNull(v)) {\n    r.add(4);\n}\nreturn r;";
        assertEquals("[1,2,3]", call(checks, "{\"price\":12.5,\"id\":12345678901,\"v\":null}").get("data").get("r").toString());
    }

    @Test
    void dateAndTypeKits() throws Exception {
        // Date values come from order 11's created time 2023-05-06 10:30:00 or from the body's
        // day.
        String script = "var row = sql.get(\"select created from t_order where id = 11\");\n"
                + "var ld = dateKit.dateToLocalDate(row.created);\nvar dt = dateKit.dateToLocalDateTime(row.created);\n"
                + "var back = dateKit.localDateToDate(dt);\nvar dom = dateKit.dayOfMonth(ld);\nvar month = dateKit.month(dt);\n"
                + "var season = dateKit.season(ld);\nvar year = dateKit.year(ld);\nvar dow = dateKit.dayOfWeek(ld);\n"
                + "var doy = dateKit.dayOfYear(dt);\nvar week = dateKit.weekOfYear(ld);\n"
                + "var last = dateKit.getLastDayOfMonth('2024-02-10');\nvar yearEnd = dateKit.getLastDayOfYear(day);\n"
                + "var later = dateKit.afterNow('2999-01-01');\nvar latest = dateKit.getLastestDay(day);\n"
                + "var i = typeKit.toInt(\"12\");\nvar l = typeKit.toLong(big);\nvar dec = typeKit.toDecimal(\"7\");\n"
                + "var dbl = typeKit.toDouble(\"2\");\nvar abs = typeKit.abs(neg);\n"
                + "return ld, dt, back, dom, month, season, year, dow, doy, week, last, yearEnd, later, latest, i, l, dec, dbl, abs;";
        JsonNode data = call(script, "{\"day\":\"2023-05-06\",\"neg\":-3,\"big\":\"12345678901\"}").get("data");
        // 2023-05-06 is a Saturday, so dow is 6; its day of year is 31 + 28 + 31 + 30 + 6 = 126;
        // 2024 is a leap year, so February ends on the 29th.
        assertEquals("{\"ld\":\"2023-05-06\",\"dt\":\"2023-05-06T10:30:00\",\"back\":\"2023-05-06 10:30:00\",\"dom\":6,"
                + "\"month\":5,\"season\":2,\"year\":2023,\"dow\":6,\"doy\":126,\"week\":18,\"last\":\"2024-02-29\","
                + "\"yearEnd\":\"2023-12-31\",\"later\":true,\"latest\":\"2023-05-06\",\"i\":12,\"l\":\"12345678901\","
                + "\"dec\":7.00,\"dbl\":2.00,\"abs\":3}", data.toString());
    }

    @Test
    void settingsAndScriptsLoadFromAFileOrAFolder(@TempDir Path dir) throws Exception {
        // a.ql sets its own URI, method PUT, GBK encoding and caching through setting calls before
        // its script body.
        Files.writeString(dir.resolve("a.ql"), "setting.uri(\"/eapi/a\");\nsetting.method(\"PUT\");\nsetting.encoding(\"GBK\");\n"
                + "setting.cache({\"enable\": true, \"second\": 60});\nvar x = 1;\nreturn x;\n");
        Path sub = Files.createDirectory(dir.resolve("more"));
        Files.writeString(sub.resolve("b.ql"), "/* b */\nsetting.uri(\"/eapi/b\");\nsetting.method(\"POST\");\nvar y = 2;\nreturn y;\n");
        // A file: path naming one file loads that script; the next load names a folder and finds
        // b.ql inside it.
        loader.load("file:" + dir.resolve("a.ql"));
        loader.load("file:" + sub);

        MockHttpServletResponse response = new MockHttpServletResponse();
        dispatcher.dispatcher(new MockHttpServletRequest("PUT", "/eapi/a"), response);
        // The encoding set in the script is applied to the response.
        assertEquals("GBK", response.getCharacterEncoding());
        assertEquals("{\"x\":1}", JsonKit.toJsonNode(response.getContentAsString()).get("data").toString());
        assertEquals("{\"y\":2}", post("/eapi/b", "{}").get("data").toString());
    }
}
