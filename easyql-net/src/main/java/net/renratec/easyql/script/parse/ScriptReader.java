package net.renratec.easyql.script.parse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import net.renratec.easyql.kits.StringKit;
import net.renratec.easyql.kits.Utils;
import net.renratec.easyql.script.exception.EasyScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ## ScriptReader
 * 描述：</b> 脚本读取 <br>
 * <br>
 */
public final class ScriptReader {
    private static final Logger log = LoggerFactory.getLogger(ScriptReader.class);

    /**
     * Blank lines are skipped but still counted, so line numbers match the file. FileReader uses
     * the platform default charset. An IOException, a missing file among them, throws.
     */
    public static List<ScriptObject> readFromFile(File file) {
        List<ScriptObject> data = Utils.newList();
        String line;
        Integer num = 1;

        try (FileReader reader = new FileReader(file); BufferedReader br = new BufferedReader(reader)) {
            while ((line = br.readLine()) != null) {
                if (StringKit.isNotBlank(line)) {
                    data.add(new ScriptObject(num, line));
                }
                num++;
            }
        } catch (IOException e) {
            log.error("读取Script文件的内容出错：{}", e);
            throw new EasyScriptException("读取Script文件的内容出错：" + e.getMessage());
        }

        return data;
    }
}
