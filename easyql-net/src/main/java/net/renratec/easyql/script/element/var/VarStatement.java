/*
 * Statement type built on the abstract base, overriding parse and execute with bodies that do no
 * work.
 */
package net.renratec.easyql.script.element.var;

import net.renratec.easyql.script.element.AbstractScriptStatement;

public class VarStatement extends AbstractScriptStatement {
	
	@Override
	public void parse() {
		
	}
	
	@Override
	public void execute() {
		
	}
	
}
