package net.renratec.easyql.script;

/**
 * ScriptDef类型
 */
public interface ScriptTypeDef {
    /**
     * Each constant holds its lowercase key string; for example, ENCODING holds "encoding".
     */
    public static final String CACHE = "cache";

    public static final String URI = "uri";

    public static final String METHOD = "method";

    public static final String ENCODING = "encoding";
}
