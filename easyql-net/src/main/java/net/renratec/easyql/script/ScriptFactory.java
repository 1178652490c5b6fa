/*
 * Maps script type keys to statement parsers, registering one parser each for the VAR and SETTING
 * keys at construction. create hands back the registered instance itself, so every caller of one
 * factory shares the same parser object, and remove drops a key so later lookups of it find
 * nothing.
 */
package net.renratec.easyql.script;

import java.util.Map;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.parse.statement.SettingStatement;
import net.renratec.easyql.script.parse.statement.VarStatement;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 语句工厂
 *
 */
public final class ScriptFactory {

	private static final Logger log = LoggerFactory.getLogger(ScriptFactory.class);

	public static final String DEFAULT = "DEFAULT";

	private Map<String, ScriptStatement> scriptStatementMap = Utils.newMap();

	public ScriptFactory() {
		this.scriptStatementMap.put(ScriptTypeEnum.VAR.getKey(), new VarStatement());
		this.scriptStatementMap.put(ScriptTypeEnum.SETTING.getKey(), new SettingStatement());

		// TODO 在此添加语句解析器
	}

	public ScriptStatement create(String name) {
		return this.scriptStatementMap.get(name);
	}

	public void remove(String name) {
		this.scriptStatementMap.remove(name);
	}

}
