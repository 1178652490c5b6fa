package net.renratec.easyql.app;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * EasyQL 应用入口. springfox is enabled by its starter.
 */
@SpringBootApplication(scanBasePackages = "net.renratec.easyql")
public class EasyQlApplication {

    public static void main(String[] args) {
        SpringApplication.run(EasyQlApplication.class, args);
    }
}
