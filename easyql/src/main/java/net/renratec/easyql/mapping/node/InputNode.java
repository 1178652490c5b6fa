/*
 * Turns the "input" section into a QlInput and resolves the check expressions of its header and
 * body parameter definitions before storing it on the mapper.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.bean.QlInput;

public class InputNode extends AbstractQlNode {

    public InputNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        // The section is bound to QlInput by serialising it back to JSON text and reading it as
        // that bean.
        QlInput qlInput = JsonKit.toBean(jsonNode.toString(), QlInput.class);
        wrapInput(qlInput);
        qlCompileMapper.setInputVo(qlInput);
    }

    protected void wrapInput(QlInput input) {
        // Headers and body params are handled separately, and a missing body is tolerated.
        if (Utils.isNotEmpty(input.getHeaders())) {
            wrapInputVarDef(input.getHeaders());
        }
        if (input.getBody() != null && Utils.isNotEmpty(input.getBody().getParams())) {
            wrapInputVarDef(input.getBody().getParams());
        }
    }
}
