/*
 * Empty base for script compilers that adds nothing to the ScriptCompile contract.
 */
package net.renratec.easyql.script.compile;

public abstract class AbstractScriptCompile implements ScriptCompile {
}
