/*
 * Serves APIs from script files, with ScriptDefinitionLoader reading the scripts path. The one
 * script checked lists both users and adds, under count, the result of another API reached through
 * an inner call.
 */
package net.renratec.easyql.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.renratec.easyql.kits.JsonKit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "spring.datasource.url=jdbc:h2:mem:scripts;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1",
        "easyql.mapping.loader.class=net.renratec.easyql.script.loader.ScriptDefinitionLoader",
        "easyql.mapping.path=scripts"})
class ScriptLoaderApplicationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void scriptsAreServedAndReachOtherApisThroughInnerCall() {
        assertEquals("{\"users\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}],\"count\":{\"result\":{\"n\":\"2\"}}}",
                JsonKit.toJsonNode(rest.getForObject("/eapi/script/users", String.class)).get("data").toString());
    }
}
