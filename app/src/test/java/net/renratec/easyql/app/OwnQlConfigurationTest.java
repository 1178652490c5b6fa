/*
 * Checks that a QlConfiguration bean declared by the application is the one used when serving
 * /eapi routes. The bean sets the success code to "0", and the example user get must then answer
 * with code 0 and Ann's row.
 */
package net.renratec.easyql.app;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.QlConfiguration;
import net.renratec.easyql.kits.JsonKit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Bean;

/**
 * An application that defines its own QlConfiguration still has its APIs served under /eapi/.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties =
        "spring.datasource.url=jdbc:h2:mem:own;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1")
class OwnQlConfigurationTest {

    @TestConfiguration
    static class Own {
        /**
         * Only the success code changes; every other setting keeps QlConfiguration's defaults.
         */
        @Bean
        QlConfiguration qlConfiguration() {
            QlConfiguration qlConfiguration = new QlConfiguration();
            qlConfiguration.setApiSuccessCode("0");
            return qlConfiguration;
        }
    }

    @Autowired
    private TestRestTemplate rest;

    @Test
    void apisAreServedWithTheApplicationsOwnConfiguration() {
        JsonNode user = JsonKit.toJsonNode(rest.getForObject("/eapi/user/get?id=1", String.class));
        assertEquals("0", user.get("code").asText());
        assertEquals("Ann", user.get("data").get("name").asText());
    }
}
