/*
 * Boots a Spring context against two in-memory H2 databases in MySQL mode and rebuilds a four-row
 * t_user table before each test. Each test loads an API definition as a JSON string into the
 * mapping factory, sends a mock HTTP request through the dispatcher and checks the JSON answer.
 * The tests cover optional clauses, ordering, grouping, paging, writes, a database function call,
 * failing asserts, a second named data source and response functions. setUp builds a fresh
 * dispatcher each time, so definitions never carry over between tests.
 */
package net.renratec.easyql.sql.jdbctemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.renratec.easyql.EasyQlDispatcher;
import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.cache.QlMemoryCache;
import net.renratec.easyql.db.DBSourceFactory;
import net.renratec.easyql.executor.QlExecutor;
import net.renratec.easyql.interceptor.InterceptorRegistry;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.mapping.EasyQlMappingFactory;
import net.renratec.easyql.mapping.loader.StringDefinitionLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * DB_CLOSE_DELAY=-1 keeps each in-memory database alive between connections, so tables made here
 * outlive the connection that made them. The second database is reachable only through the multi
 * entry named second.
 */
@SpringBootTest(classes = SqlTemplateTest.App.class, properties = {
        "spring.datasource.url=jdbc:h2:mem:first;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1",
        "datasource.config.multi[0].name=second",
        "datasource.config.multi[0].url=jdbc:h2:mem:second;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1",
        "datasource.config.multi[0].username=sa",
        "datasource.config.multi[0].driver-class-name=org.h2.Driver"})
public class SqlTemplateTest {

    // Minimal application class; auto-configuration supplies the DataSource and JdbcTemplate for
    // the first database.
    @SpringBootConfiguration
    @EnableAutoConfiguration
    @ComponentScan("net.renratec.easyql.sql")
    static class App {
    }

    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private DBSourceFactory dbSourceFactory;
    @Autowired
    private QlExecutor sqlExecutor;

    private StringDefinitionLoader loader;
    private EasyQlDispatcher dispatcher;

    /**
     * H2 runs it for "call dept_names(?)".
     */
    public static ResultSet deptNames(Connection conn, String dept) throws SQLException {
        PreparedStatement ps = conn.prepareStatement("select name from t_user where dept = ? order by id");
        ps.setString(1, dept);
        return ps.executeQuery();
    }

    @BeforeEach
    void setUp() {
        // Recreating the table resets the auto-increment counter, so the seed rows get ids 1 to 4
        // in every test.
        jdbcTemplate.execute("drop table if exists t_user");
        jdbcTemplate.execute("create table t_user (id int auto_increment primary key, name varchar(32), age int, "
                + "dept varchar(8), status int, price decimal(10,3), `month` int, created timestamp)");
        // Dept A holds Ann 30, Bob 25 and Dan 35; dept B holds Cid 40. Only Ann and Bob have
        // status 1.
        jdbcTemplate.execute("insert into t_user (name, age, dept, status, price, `month`, created) values "
                + "('Ann', 30, 'A', 1, 12.345, 3, '2022-02-09 15:45:36'), ('Bob', 25, 'A', 1, 8.5, 11, '2022-03-01 08:00:00'), "
                + "('Cid', 40, 'B', 0, 1.005, 3, '2022-04-01 08:00:00'), ('Dan', 35, 'A', 0, 2, 4, '2022-05-01 08:00:00')");
        // if not exists keeps later setUp runs from failing, since dropping the table leaves the
        // alias in place.
        jdbcTemplate.execute("create alias if not exists dept_names for \"" + getClass().getName() + ".deptNames\"");

        EasyQlMappingFactory mappingFactory = new EasyQlMappingFactory(new QlMemoryCache());
        ExecutorFactory executorFactory = new ExecutorFactory();
        mappingFactory.setExecutorFactory(executorFactory);
        mappingFactory.setInterceptorRegistry(new InterceptorRegistry());
        // Registering the SQL executor into this new ExecutorFactory lets SQL-target commands run
        // through this dispatcher.
        sqlExecutor.registry(executorFactory);
        loader = new StringDefinitionLoader(mappingFactory);
        dispatcher = new EasyQlDispatcher(mappingFactory, executorFactory, new QlConfiguration());
    }

    private JsonNode call(String method, String uri, String query, String body) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
        if (null != query) {
            for (String pair : query.split("&")) {
                // Each pair must be name=value with no '=' or '&' inside the value, since it is
                // split on both.
                request.addParameter(pair.split("=")[0], pair.split("=")[1]);
            }
        }
        if (null != body) {
            request.setContent(body.getBytes());
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        dispatcher.dispatcher(request, response);
        return JsonKit.toJsonNode(response.getContentAsString());
    }

    private void load(String path, String method, String commands, String response) {
        // Builds the definition by concatenation, so commands and response must already be JSON
        // text.
        loader.load("{\"path\":\"" + path + "\",\"method\":\"" + method + "\",\"commands\":[" + commands + "],"
                + "\"response\":" + response + "}");
    }

    @Test
    void selectListAndPageQueriesAnswerRows() throws Exception {
        load("/eapi/user/get", "GET", "{\"name\":\"user\",\"targetType\":\"SQL\","
                + "\"target\":\"select id, name from t_user where id = #{id}\"}", "{\"data->selectOne()\":\"user.list\"}");
        // #{id} is bound from the query string, so id=2 selects Bob.
        JsonNode user = call("GET", "/eapi/user/get", "id=2", null).get("data");
        assertEquals("{\"id\":2,\"name\":\"Bob\"}", user.toString());

        load("/eapi/user/list", "GET", "{\"name\":\"users\",\"targetType\":\"SQL\","
                + "\"target\":\"select name from t_user where 1=1\","
                + "\"appends\":[{\"dept != null\":\"dept = #{dept}\"},{\"active != null\":\"status = 1\"}],"
                + "\"orderBys\":{\"default\":\"age desc\"}}", "{\"data\":[{\"name\":\"users.list.name\"}]}");
        // With only dept=A, the dept append applies and the rows come back by age desc: Dan 35,
        // Ann 30, Bob 25. Adding active=1 adds status = 1, which drops Dan.
        assertEquals("[{\"name\":\"Dan\"},{\"name\":\"Ann\"},{\"name\":\"Bob\"}]", call("GET", "/eapi/user/list", "dept=A", null).get("data").toString());
        assertEquals("[{\"name\":\"Ann\"},{\"name\":\"Bob\"}]", call("GET", "/eapi/user/list", "dept=A&active=1", null).get("data").toString());

        load("/eapi/user/depts", "GET", "{\"name\":\"depts\",\"targetType\":\"SQL\","
                + "\"target\":\"select dept, count(1) cnt from t_user\",\"groupBys\":{\"default\":\"dept\"},"
                + "\"orderBys\":{\"default\":\"dept\"}}", "{\"data\":\"depts.list\"}");
        assertEquals("[{\"dept\":\"A\",\"cnt\":\"3\"},{\"dept\":\"B\",\"cnt\":\"1\"}]",
                call("GET", "/eapi/user/depts", null, null).get("data").toString());

        load("/eapi/user/page", "GET", "{\"name\":\"page\",\"targetType\":\"SQL\","
                + "\"target\":\"select name from t_user order by id\","
                + "\"page\":{\"pageIndex\":\"#{pageNo}\",\"pageSize\":\"#{pageSize}\"}}", "{\"data\":\"page\"}");
        // Page 2 of size 3 over four rows holds only the fourth row, Dan, while total still counts
        // all 4.
        JsonNode page = call("GET", "/eapi/user/page", "pageNo=2&pageSize=3", null).get("data");
        assertEquals("4", page.get("total").asText());
        assertEquals("[{\"name\":\"Dan\"}]", page.get("list").toString());
        // With no pageSize the page holds all 4 rows, so the fallback size is at least 4.
        assertEquals(4, call("GET", "/eapi/user/page", "pageNo=1", null).get("data").get("list").size());

        // A name holding a quote and a backslash shows that ${name} is bound as a value and not
        // spliced into the SQL.
        jdbcTemplate.update("update t_user set name = ? where id = 4", "D'an\\");
        // Makes H2 record executed statement texts, which the last assertion reads back.
        jdbcTemplate.execute("set query_statistics true");
        load("/eapi/user/named", "POST", "{\"name\":\"ids\",\"targetType\":\"SQL\","
                + "\"target\":\"select id from t_user where name = ${name} or id in (${ids}) order by id\"}",
                "{\"data\":\"ids.list\"}");
        assertEquals("[{\"id\":2},{\"id\":4}]",
                call("POST", "/eapi/user/named", null, "{\"name\":\"D'an\\\\\",\"ids\":[2]}").get("data").toString());
        // The recorded text shows ${name} became a ? placeholder, while the ${ids} list [2] was
        // written into the SQL as (2).
        assertEquals("select id from t_user where name = ? or id in (2) order by id", jdbcTemplate.queryForObject(
                "select sql_statement from information_schema.query_statistics where sql_statement like '%t_user where name%'", String.class));
    }

    @Test
    void insertUpdateAndDeleteChangeRows() throws Exception {
        load("/eapi/user/add", "POST", "{\"name\":\"added\",\"targetType\":\"SQL\","
                + "\"target\":\"insert into t_user (name, age, dept) values (#{name}, #{age}, 'C')\"}", "{\"data\":\"added\"}");
        // One row inserted; 'C' is a literal, so Eve lands in dept C.
        assertEquals(1, call("POST", "/eapi/user/add", null, "{\"name\":\"Eve\",\"age\":22}").get("data").asInt());
        load("/eapi/user/edit", "POST", "{\"name\":\"edited\",\"targetType\":\"SQL\","
                + "\"target\":\"update t_user set age = #{age} where dept = #{dept}\"}", "{\"data\":\"edited\"}");
        // Ann, Bob and Dan all move to age 50, and the delete below removes them by that age.
        assertEquals(3, call("POST", "/eapi/user/edit", null, "{\"age\":50,\"dept\":\"A\"}").get("data").asInt());
        load("/eapi/user/del", "POST", "{\"name\":\"deleted\",\"targetType\":\"SQL\","
                + "\"target\":\"delete from t_user where age = #{age}\"}", "{\"data\":\"deleted\"}");
        assertEquals(3, call("POST", "/eapi/user/del", null, "{\"age\":50}").get("data").asInt());

        // Cid and the inserted Eve remain, in id order.
        assertEquals("[Cid, Eve]", jdbcTemplate.queryForList("select name from t_user order by id", String.class).toString());
        assertEquals(22, jdbcTemplate.queryForObject("select age from t_user where name = 'Eve'", Integer.class));
    }

    @Test
    void callRunsAFunctionOnTheDatabase() throws Exception {
        load("/eapi/user/names", "GET", "{\"name\":\"names\",\"targetType\":\"SQL\",\"target\":\"call dept_names(#{dept})\"}",
                "{\"data\":\"names\"}");
        JsonNode data = call("GET", "/eapi/user/names", "dept=B", null).get("data");
        // The call answers JdbcTemplate's map, so its rows sit under #result-set-1; dept B matches
        // only Cid.
        assertEquals("[{\"name\":\"Cid\"}]", data.get("#result-set-1").toString());
    }

    @Test
    void failingAssertAnswersItsOwnCode() throws Exception {
        load("/eapi/user/add", "POST", "{\"name\":\"added\",\"targetType\":\"SQL\","
                + "\"target\":\"insert into t_user (name, age) values (#{name}, #{age})\","
                + "\"asserts\":[{\"check\":\"@isEmpty({age})\",\"code\":\"1002\",\"message\":\"age is required\"}]}",
                "{\"data\":\"added\"}");
        // The body leaves out age, so the assert fires and answers with its own code and message.
        JsonNode result = call("POST", "/eapi/user/add", null, "{\"name\":\"Eve\"}");
        assertEquals(false, result.get("success").asBoolean());
        assertEquals("1002", result.get("code").asText());
        assertEquals("age is required", result.get("message").asText());
        // Still four rows: the failed assert kept the insert from running.
        assertEquals(4, jdbcTemplate.queryForObject("select count(1) from t_user", Integer.class));

        load("/eapi/user/bad", "GET", "{\"name\":\"bad\",\"targetType\":\"SQL\",\"target\":\"select nothing from t_none\"}",
                "{\"data\":\"bad\"}");
        // The SQL error from a missing table comes back as code 500 in the body, not as a thrown
        // exception.
        assertEquals("500", call("GET", "/eapi/user/bad", null, null).get("code").asText());
    }

    @Test
    void commandReadsTheDataSourceItNames() throws Exception {
        // setUp touches only the first database, so t_city is created here through the factory's
        // second entry.
        JdbcTemplate second = dbSourceFactory.get("second").getJdbcTemplate();
        second.execute("drop table if exists t_city");
        second.execute("create table t_city (id int primary key, name varchar(32))");
        second.execute("insert into t_city values (1, 'Lyon')");
        load("/eapi/city/list", "GET", "{\"name\":\"cities\",\"targetType\":\"SQL\",\"datasourceKey\":\"second\","
                + "\"target\":\"select name from t_city\"}", "{\"data\":\"cities.list\"}");
        assertEquals("[{\"name\":\"Lyon\"}]", call("GET", "/eapi/city/list", null, null).get("data").toString());
    }

    @Test
    void responseFunctionsShapeSqlResults() throws Exception {
        String users = "{\"name\":\"users\",\"targetType\":\"SQL\",\"target\":\"select * from t_user order by id\"}";
        load("/eapi/user/fmt", "GET", users, "{\"data\":[{\"name\":\"users.list.name\","
                + "\"created\":\"users.list.created -> toDate(yyyy-MM-dd)\",\"price\":\"users.list.price -> toDecimal(1)\","
                + "\"month\":\"users.list.month -> monthFormatFunc()\"}]}");
        JsonNode rows = call("GET", "/eapi/user/fmt", null, null).get("data");
        // For Ann, the timestamp is cut to a date, 12.345 is rounded to one decimal as 12.3, and
        // month 3 becomes "03". Bob's month 11 stays the number 11.
        assertEquals("{\"name\":\"Ann\",\"created\":\"2022-02-09\",\"price\":12.3,\"month\":\"03\"}", rows.get(0).toString());
        assertEquals("{\"name\":\"Bob\",\"created\":\"2022-03-01\",\"price\":8.5,\"month\":11}", rows.get(1).toString());
        assertEquals(4, rows.size());

        load("/eapi/user/groups", "GET", users.replace("*", "dept, name"), "{\"data->groupBy(dept)\":\"users.list\"}");
        // Each dept's rows are nested under data, keeping the query's id order.
        assertEquals("[{\"dept\":\"A\",\"data\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"},{\"name\":\"Dan\"}]},"
                + "{\"dept\":\"B\",\"data\":[{\"name\":\"Cid\"}]}]", call("GET", "/eapi/user/groups", null, null).get("data").toString());

        load("/eapi/user/agg", "GET", users.replace("*", "dept, `month`, age"), "{\"data->groupAgg(dept.month)\":\"users.list\"}");
        JsonNode agg = call("GET", "/eapi/user/agg", null, null).get("data");
        // For dept B, Cid's month 3 carries age 40. Months 11 and 4, which only dept A has, appear
        // with age 0 and their month as text.
        assertEquals("{\"dept\":\"B\",\"data\":[{\"month\":3,\"age\":40},{\"month\":\"11\",\"age\":0},{\"month\":\"4\",\"age\":0}]}",
                agg.get(1).toString());
    }
}
