/*
 * Turns a cache setting into two mapper values: whether caching is on, and its expiry in seconds.
 * It accepts either named object parameters or a single positional boolean.
 */
package net.renratec.easyql.script.compile.setting;

import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.compile.SettingFunc;
import net.renratec.easyql.script.parse.objs.SettingScriptDef;

public class CacheSettingFunc implements SettingFunc {
    /**
     * 缓存过期时间
     * 开启是个Boolean类型，配置是否开启缓存。过期时间：单位秒
     */
    @Override
    public void compile(QLCompileMapper qlCompileMapper, SettingScriptDef settingScriptObject) {
        Boolean logicFlag = null;
        int second = 0;
        // With object-style parameters, enable is read by name and may be absent. Otherwise the
        // sole parameter must be a Boolean, so logicFlag is never null on that path.
        if (settingScriptObject.isObjectParamOfMethod()) {
            logicFlag = (Boolean) settingScriptObject.getParamValue("enable");
        } else {
            if (!(settingScriptObject.getMethodParam().getRealValue() instanceof Boolean)) {
                throw new IllegalArgumentException("cache参数错误，第一个参数必须是：true/false");
            }
            logicFlag = (Boolean) settingScriptObject.getMethodParam().getRealValue();
        }

        // This check can therefore fire only on the named path, and only when there are no method
        // parameters at all.
        if (null == logicFlag && Utils.isEmpty(settingScriptObject.getMethodParams())) {
            throw new IllegalArgumentException("语法错误，cache未传入参数：enable 。");
        }

        // second stays 0 when it is not given. It must be an Integer: a value of 60 sets a
        // 60-second expiry, while a Long or a string is rejected.
        Object obj = settingScriptObject.getParamValue("second");
        if (null != obj) {
            if (obj instanceof Integer) {
                second = (Integer) obj;
            } else {
                throw new IllegalArgumentException("cache参数错误，超时时长必须是整数（单位是秒）");
            }
        }
        qlCompileMapper.setUseCache(logicFlag);
        qlCompileMapper.setCacheExpired(second);
    }

}
