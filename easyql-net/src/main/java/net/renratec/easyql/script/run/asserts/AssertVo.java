/*
 * Lombok @Data holder for the method name and input of an assert call.
 */
package net.renratec.easyql.script.run.asserts;

import lombok.Data;

/**
 * assert.method(input) 的方法名和参数
 */
@Data
public class AssertVo {
    private String method;
    private String input;
}
