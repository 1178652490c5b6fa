/*
 * Sets the compiled mapper's encoding from the "encoding" section.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.mapping.QLCompileMapper;

public class EncodingNode extends AbstractQlNode {

    public EncodingNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        String encoding = getString(jsonNode);
        // Passes the section text to StringKit.getValue with "UTF-8" given as the fallback value.
        qlCompileMapper.setEncoding(StringKit.getValue(encoding, "UTF-8"));
    }
}
