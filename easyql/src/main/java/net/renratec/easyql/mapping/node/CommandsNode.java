/*
 * Converts the "commands" section into command mappers, one per entry, keeping their order. Each
 * mapper comes from a wrapper picked by its target type, and the mapper's check definitions are
 * resolved before it is stored on the compiled mapper.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.kits.JsonKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.mapping.wrap.CommandWrapFactory;
import net.renratec.easyql.mapping.wrap.ICommandWrap;
import net.renratec.easyql.model.QlCommandDTO;

public class CommandsNode extends AbstractQlNode {

    public CommandsNode(ExecutorFactory executorFactory) {
        super(executorFactory);
    }

    @Override
    public void parse(QLCompileMapper qlCompileMapper, JsonNode jsonNode) {
        // The section is round-tripped through its JSON text into QlCommandDTO objects, so it is
        // expected to be a JSON array.
        List<QlCommandDTO> qlCommandDTO = JsonKit.toList(jsonNode.toString(), QlCommandDTO.class);
        List<ICommandMapper> commandMappers = Utils.newList();
        wrapCommand(commandMappers, qlCommandDTO);
        // Replaces any previously set list instead of appending to it.
        qlCompileMapper.setCommandMappers(commandMappers);
    }

    private void wrapCommand(List<ICommandMapper> commandMappers, List<QlCommandDTO> inputCommands) {
        inputCommands.stream().forEach(e -> {
            // The wrapper is looked up per entry from the entry's target type.
            ICommandWrap commandWrap = CommandWrapFactory.getWrap(e.getTargetType());
            ICommandMapper commandMapper = commandWrap.wrap(e);
            // Check expressions are resolved here, so an unknown "@" function fails compilation of
            // the whole template.
            wrapInputVarDef(commandMapper.getCheckDefs());
            commandMappers.add(commandMapper);
        });
    }
}
