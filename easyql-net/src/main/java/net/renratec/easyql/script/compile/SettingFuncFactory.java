/*
 * Holds one shared instance of each setting function in a static map that is filled once at class
 * load. The map is keyed by the setting name that SettingScriptCompile looks up.
 */
package net.renratec.easyql.script.compile;

import java.util.Map;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.compile.setting.CacheSettingFunc;
import net.renratec.easyql.script.compile.setting.EncodingSettingFunc;
import net.renratec.easyql.script.compile.setting.MethodSettingFunc;
import net.renratec.easyql.script.compile.setting.UriSettingFunc;

public class SettingFuncFactory {
    /**
     * 配置函数
     */
    private static Map<String, SettingFunc> settingFuncs = Utils.newMap();

    static {
        settingFuncs.put("cache", new CacheSettingFunc());
        settingFuncs.put("uri", new UriSettingFunc());
        settingFuncs.put("method", new MethodSettingFunc());
        settingFuncs.put("encoding", new EncodingSettingFunc());
    }

    /**
     * Only cache, uri, method and encoding resolve; any other key yields null, which
     * SettingScriptCompile turns into a NotFoundException.
     */
    public static SettingFunc get(String key) {
        return settingFuncs.get(key);
    }

}
