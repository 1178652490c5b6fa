package net.renratec.easyql.script;

import java.util.List;

import net.renratec.easyql.ExecutorFactory;
import net.renratec.easyql.exception.EasyQlException;
import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.mapping.ICommandMapper;
import net.renratec.easyql.mapping.QLCompileMapper;
import net.renratec.easyql.script.compile.ScriptCompile;
import net.renratec.easyql.script.compile.ScriptCompileFactory;
import net.renratec.easyql.script.enums.OpTypeEnum;
import net.renratec.easyql.script.enums.ScriptTypeEnum;
import net.renratec.easyql.script.enums.ValueTypeEnum;
import net.renratec.easyql.script.parse.EasyQlScript;
import net.renratec.easyql.script.parse.ScriptParseFactory;
import net.renratec.easyql.script.parse.StringList;
import net.renratec.easyql.script.parse.TokenParser;
import net.renratec.easyql.script.parse.TokenReader;
import net.renratec.easyql.script.parse.objs.AssertScriptDef;
import net.renratec.easyql.script.parse.objs.ExitScriptDef;
import net.renratec.easyql.script.parse.objs.IfScriptDef;
import net.renratec.easyql.script.parse.objs.ReturnScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptDef;
import net.renratec.easyql.script.parse.objs.ScriptMethodDef;
import net.renratec.easyql.script.parse.objs.SettingScriptDef;
import net.renratec.easyql.script.parse.objs.VarScriptDef;
import net.renratec.easyql.script.parse.resp.ScriptResponseBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 脚本内容解析
 */
public class EasyQlScriptParser {
    private static final Logger log = LoggerFactory.getLogger(EasyQlScriptParser.class);

    /**
     * Parse and compile factories come from the constructor; the single-argument constructor
     * creates default instances of both.
     */
    private ScriptParseFactory scriptParseFactory;
    private ScriptCompileFactory scriptCompileFactory;
    private final ScriptResponseBuilder scriptResponseBuilder;

    public EasyQlScriptParser(ExecutorFactory executorFactory) {
        this.scriptParseFactory = new ScriptParseFactory();
        this.scriptCompileFactory = new ScriptCompileFactory();
        this.scriptResponseBuilder = new ScriptResponseBuilder(executorFactory);
    }

    /**
     * Lets callers supply their own parse and compile factories; the response builder is still
     * built from the given executor factory.
     */
    public EasyQlScriptParser(ScriptParseFactory scriptParseFactory, ScriptCompileFactory scriptCompileFactory, ExecutorFactory executorFactory) {
        this.scriptParseFactory = scriptParseFactory;
        this.scriptCompileFactory = scriptCompileFactory;
        this.scriptResponseBuilder = new ScriptResponseBuilder(executorFactory);
    }

    public QLCompileMapper parse(List<String> source) {
        // An empty source list returns null instead of a mapper. A non-empty list whose lines are
        // all blank or comments still reaches compile, which throws.
        if (Utils.isEmpty(source)) {
            return null;
        }

        StringList inputStringList = new StringList(source);
        boolean multiRemarks = false;
        EasyQlScript easyQlScript = new EasyQlScript();

        while (inputStringList.hasNext()) {
            String str = inputStringList.readNext().trim();
            // 跳过空白行
            if (StringKit.isBlank(str)) {
                continue;
            }

            // 跳过单行注释
            if (str.startsWith("//")) {
                continue;
            }
            // 跳过多行注释
            if (str.startsWith("/*")) {
                if (str.endsWith("*/")) {
                    continue;
                }
                multiRemarks = true;
                continue;
            }
            if (str.startsWith("*")) {
                if (!multiRemarks) {
                    log.warn("\u975e\u6cd5\u7684\u591a\u884c\u6ce8\u91ca\uff0c\u591a\u884c\u6ce8\u91ca\u8981\u4ee5 /* \u5934");
                }
                if (str.endsWith("*/")) {
                    multiRemarks = false;
                    continue;
                }
            }

            // 多行注释结束
            if (str.endsWith("*/")) {
                if (!multiRemarks) {
                    log.warn("\u975e\u6cd5\u7684\u591a\u884c\u6ce8\u91ca\uff0c\u591a\u884c\u6ce8\u91ca\u8981\u4ee5 /* \u5934");
                }
                multiRemarks = false;
                continue;
            }
            // 多行注释内部的行
            if (multiRemarks) {
                continue;
            }
            // 以上都不是，那就是有用的脚本啦
            StringList stringList = TokenReader.read(str);

            TokenParser tokenParse = scriptParseFactory.get(stringList.readNext());
            // No parser is registered for the first token, so the reader steps back and the
            // DEFAULT parser sees the whole line, that token included.
            if (tokenParse == null) {
                stringList.moveBack();
                tokenParse = scriptParseFactory.get("DEFAULT");
            }

            // The full input list is passed as well, so a parser can read following lines from it;
            // the outer loop then resumes after whatever it consumed.
            ScriptDef scriptDef = tokenParse.parse(stringList, inputStringList);
            addToScript(scriptDef, easyQlScript);
        }


        return compile(easyQlScript);
    }

    /**
     * 解析好的ScriptDef应该放到正确的ScriptHolder中
     */
    private void addToScript(ScriptDef scriptDef, EasyQlScript easyQlScript) {
        // A parser may return null for a line that yields no definition; nothing is added then.
        if (null == scriptDef) {
            return;
        }
        if (scriptDef instanceof SettingScriptDef) {
            easyQlScript.addSettingDef(scriptDef);
        } else if (scriptDef instanceof ReturnScriptDef) {
            // 返回函数调用时，先把函数结果赋值给result字段，再返回该字段
            if (OpTypeEnum.FUNC.equals(scriptDef.getOp())) {
                ReturnScriptDef returnScriptDef = (ReturnScriptDef) scriptDef;
                String varName = "result";
                VarScriptDef varScriptDef = new VarScriptDef();
                varScriptDef.setLeft(varName);
                varScriptDef.setOp(OpTypeEnum.EQUAL);
                varScriptDef.setRightType(ValueTypeEnum.FUNC);
                ScriptMethodDef methodDef = new ScriptMethodDef();
                methodDef.setMethodParam(returnScriptDef.getMethodParam());
                methodDef.setMethodParams(returnScriptDef.getMethodParams());
                methodDef.setLeft(returnScriptDef.getLeft());
                methodDef.setOp(OpTypeEnum.FUNC);
                // wrapMethod must see the full left side before it may be shortened to the part
                // after the first dot.
                wrapMethod(methodDef);
                methodDef.setObjectParamOfMethod(returnScriptDef.isObjectParamOfMethod());
                varScriptDef.setRightToken(methodDef);
                easyQlScript.addScriptDef(varScriptDef);
                // The original return def is reused as a plain RETURN: its method params are
                // cleared and result is added to its return fields.
                returnScriptDef.setOp(OpTypeEnum.RETURN);
                returnScriptDef.getReturnFields().add(varName);
                returnScriptDef.setMethodParam(null);
                returnScriptDef.setMethodParams(null);
                easyQlScript.setReturnScriptDef(returnScriptDef);

            } else {
                easyQlScript.setReturnScriptDef((ReturnScriptDef) scriptDef);

            }
        } else if (scriptDef instanceof IfScriptDef
                || scriptDef instanceof AssertScriptDef
                || scriptDef instanceof VarScriptDef
                || scriptDef instanceof ScriptDef
                || scriptDef instanceof ExitScriptDef) {
            easyQlScript.addScriptDef(scriptDef);
        }
    }


    /**
     * 编译脚本
     */
    private QLCompileMapper compile(EasyQlScript easyQlScript) {
        // Compilation throws only when settings, statements and return are all missing; any one of
        // them is enough.
        if (Utils.isEmpty(easyQlScript.getSettingDefs()) &&
                Utils.isEmpty(easyQlScript.getScriptDefs()) &&
                easyQlScript.getReturnScriptDef() == null) {
            throw new EasyQlException("\u811a\u672c\u5185\u5bb9\u7f3a\u5931\uff0c");
        }

        QLCompileMapper qlCompileMapper = new QLCompileMapper();
        easyQlScript.getSettingDefs().forEach(e -> {
            // Each setting is compiled by the handler registered for its keyword; a setting with
            // no handler is skipped without error.
            ScriptCompile scriptCompile = scriptCompileFactory.get(e.getKeyword());
            if (null != scriptCompile) {
                scriptCompile.compile(qlCompileMapper, e, easyQlScript);
            }
        });

        // All statements go into one ScriptCommand, which is the only command mapper of the
        // result.
        ScriptCommand scriptCommand = new ScriptCommand();
        scriptCommand.addAllScriptDefs(easyQlScript.getScriptDefs());
        List<ICommandMapper> list = Utils.newList();
        list.add(scriptCommand);
        qlCompileMapper.setCommandMappers(list);
        // The return def, which is null when the script has no return, is turned into the response
        // part of the mapper.
        scriptResponseBuilder.builder(qlCompileMapper, easyQlScript.getReturnScriptDef());

        return qlCompileMapper;
    }

    /**
     * Splits left at the first dot. If the trimmed prefix names a ScriptTypeEnum, that type is
     * recorded and left becomes the rest, so "x.y.z" with a known x becomes type x and left "y.z".
     * Names with no dot or with an unknown prefix are left unchanged.
     */
    private void wrapMethod(ScriptMethodDef scriptMethodDef) {
        int index = scriptMethodDef.getLeft().indexOf(".");
        if (index > -1) {
            String left = scriptMethodDef.getLeft().substring(0, index);
            String other = scriptMethodDef.getLeft().substring(index + 1);
            ScriptTypeEnum scriptTypeEnum = ScriptTypeEnum.get(left.trim());
            if (scriptTypeEnum != null) {
                scriptMethodDef.setScriptDefType(scriptTypeEnum);
                scriptMethodDef.setLeft(other);
            }
        }
    }

}
