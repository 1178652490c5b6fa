/*
 * Contract for turning a command definition into its executable command mapper.
 */
package net.renratec.easyql.mapping.wrap;

import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.model.QlCommandDTO;

public interface ICommandWrap {

    public ICommandMapper wrap(QlCommandDTO qlQuery);
}
