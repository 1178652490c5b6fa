/*
 * Collects the key/value pairs of a JSON object literal and reports itself as an OBJECT value.
 * Each accepted key is recorded in three places that are kept in step. fields holds the keys in
 * insertion order, jsonKeys maps each key to the EString token that named it, and jsonData maps
 * each key to its value.
 */
package net.renratec.easyql.script.parse.cmds.type;

import java.util.List;
import java.util.Map;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.cmds.AbstractValue;
import net.renratec.easyql.script.parse.cmds.Value;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON对象
 */
public class EJson extends AbstractValue {
    private final static Logger log = LoggerFactory.getLogger(EJson.class);
    private List<String> fields = Utils.newList();
    private Map<String, EString> jsonKeys = Utils.newMap();
    private Map<String, Value> jsonData = Utils.newMap();

    /**
     * 添加一个键值 Key = Value
     * 遇到相同的不覆盖，直接返回
     *
     * @param nameKey json key
     * @param value   json value
     */
    public void addField(EString nameKey, Value value) {
        // The first pair for a key wins. A repeated or blank key is logged at warn level and
        // dropped, so adding "a" twice keeps the first value, and fields still lists "a" once.
        String key = nameKey.getValue();
        if (StringKit.isBlank(key) || fields.contains(key)) {
            if (log.isWarnEnabled()){
                log.warn("{} 已经存在，返回", key);
            }
            return;
        }

        this.fields.add(key);
        this.jsonKeys.put(key, nameKey);
        this.jsonData.put(key, value);
    }

    public List<String> getFields() {
        return fields;
    }


    public Map<String, EString> getJsonKeys() {
        return jsonKeys;
    }


    public Map<String, Value> getJsonData() {
        return jsonData;
    }


    @Override
    public Object asValue() {
        return null;
    }

    @Override
    public String asString() {
        return null;
    }

    @Override
    public ValueTypeEnum getValueType() {
        return ValueTypeEnum.OBJECT;
    }
}
