/*
 * Adapts a Spring ApplicationContext to TypeSupport, so that lookups by bean name, by class, or of
 * all beans of a type are answered by the container.
 */
package net.renratec.easyql.springmvc;

import java.util.Map;

import net.renratec.easyql.support.TypeSupport;

import org.springframework.context.ApplicationContext;

public class SpringTypeSupport implements TypeSupport {
    private ApplicationContext applicationContext;

    public SpringTypeSupport(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public <T> T getType(String className) {
        // The string is passed to getBean as a bean name, not resolved as a class. The result is
        // cast without a check, so a type mismatch surfaces as a ClassCastException where the
        // caller uses it.
        return (T) applicationContext.getBean(className);
    }

    @Override
    public <T> T getType(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    public Map<String, Object> getBeanOfType(Class clazz) {
        return applicationContext.getBeansOfType(clazz);
    }
}
