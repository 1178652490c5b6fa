/*
 * Input checks of an API: header checks, and body parameter checks nested under body.params, as in
 * the template's input node.
 */
package net.renratec.easyql.mapping.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 入参定义: {"headers": [...], "body": {"params": [...]}}
 */
@Data
public class QlInput implements Serializable {
    private List<VarDef> headers;
    private Body body;

    @Data
    public static class Body implements Serializable {
        private List<VarDef> params;
    }
}
