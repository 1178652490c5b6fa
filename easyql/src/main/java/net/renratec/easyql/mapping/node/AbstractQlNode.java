/*
 * Base for the template section parsers. It holds the executor factory and rewrites the check
 * expressions of variable definitions into executable form. Subclasses call wrapInputVarDef() on
 * the check definitions they collect, and use getString() for scalar sections.
 */
package net.renratec.easyql.mapping.node;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;
import java.util.Map;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.exception.NotFoundException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.QlNode;
import net.renratec.easyql.mapping.bean.CheckDef;
import net.renratec.easyql.mapping.resp.IResponseKeyFunc;
import net.renratec.easyql.mapping.resp.ResponseCustomClassFunc;
import net.renratec.easyql.mapping.resp.ResponseDataFunc;
import net.renratec.easyql.mapping.resp.ResponseTypeFunc;
import net.renratec.easyql.parse.DefaultTokenHandler;
import net.renratec.easyql.parse.GenericTokenParser;

public abstract class AbstractQlNode implements QlNode {

    protected ExecutorFactory executorFactory;

    /**
     * Response key handlers keyed by the IResponseKeyFunc constants; each node instance builds its
     * own copy.
     */
    protected Map<String, IResponseKeyFunc> responseKeyFuncMap = Utils.newMap();

    /**
     * Parser for "{"/"}" delimited tokens, applied to every check expression before it is mapped.
     */
    private GenericTokenParser defaultParser = new GenericTokenParser("{", "}", new DefaultTokenHandler());

    public AbstractQlNode(ExecutorFactory executorFactory) {
        this.executorFactory = executorFactory;

        responseKeyFuncMap.put(IResponseKeyFunc.CUSTOM_CLASS, new ResponseCustomClassFunc());
        responseKeyFuncMap.put(IResponseKeyFunc.RESPONSE_TYPE, new ResponseTypeFunc());
        responseKeyFuncMap.put(IResponseKeyFunc.DATA, new ResponseDataFunc());
    }


    protected <T extends CheckDef> void wrapInputVarDef(List<T> varDefs) {
        if (Utils.isEmpty(varDefs)) {
            return;
        }
        varDefs.stream().forEach(e -> {
            String check = defaultParser.parse(e.getCheck());
            // 以@开头的校验表达式映射为静态方法调用
            if (check.startsWith("@")) {
                int index = check.indexOf("(");
                String key = check.substring(0, index);
                String suffix = check.substring(index);
                String func = executorFactory.getConditionMethod(key);
                if (StringKit.isBlank(func)) {
                    throw new NotFoundException("函数：" + key + " 找不到与之对应的静态方法，请在StaticFactory中添加");
                }
                e.setTargetCheckExpress(func.concat(suffix));
                e.setIsFuncOfCheck(Boolean.TRUE);
            } else {
                e.setTargetCheckExpress(check);
            }
        });
    }

    /**
     * A missing section gives null; otherwise Jackson's asText() returns the text form of the
     * node.
     */
    protected String getString(JsonNode node) {
        return null == node ? null : node.asText();
    }
}
