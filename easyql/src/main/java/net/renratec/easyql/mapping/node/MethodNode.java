/*
 * Copies the "method" section's text onto the compiled mapper.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.mapping.QLCompileMapper;

public class MethodNode extends AbstractQlNode {

    public MethodNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        // A non-blank method argument passed to compile() later overrides this value.
        String method = getString(jsonNode);
        qlCompileMapper.setMethod(method);
    }
}
