/*
 * Holds the default settings and key prefixes used across the query layer, and builds the cache
 * key for a request URI.
 */
package net.renratec.easyql;

public final class EasyQlConst {

    public static final String    DEFAULT_API_PREFIX         = "/eapi/";
    public static final String    DEFAULT_API_TEMPLATE_DIR    = "jsonTemplate";
    public static final String    DEFAULT_API_MAPPING_LOADER  = "net.renratec.easyql.mapping.loader.JsonFileDefinitionLoader";
    public static final String    DEFAULT_API_RESULT_SUCCESS_CODE      = "000";
    public static final String    DEFAULT_API_RESULT_SUCCESS_CODE_TYPE = "string";
    public static final String DEFAULT_DATE_FORMAT="yyyy-MM-dd HH:mm:ss";
    public static final String EAPI_TOKEN = "eapi_token_";
    public static final String EAPI_URI="eapi_";
    public static final String AT_HTTP="@http";
    public static final String AT_SQL="@sql";

    /**
     * Prefixes the raw URI, so "/eapi/user" becomes "eapi_/eapi/user"; the dispatcher looks up
     * compiled definitions under this form.
     */
    public static String getKey(String uri) {
        return EAPI_URI.concat(uri);
    }

}
