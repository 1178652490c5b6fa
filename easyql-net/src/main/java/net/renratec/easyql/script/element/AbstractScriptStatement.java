/*
 * Empty abstract base through which statement classes take on the ScriptStatement interface.
 */
package net.renratec.easyql.script.element;

import net.renratec.easyql.script.ScriptStatement;

abstract public class AbstractScriptStatement implements ScriptStatement {
	
}
