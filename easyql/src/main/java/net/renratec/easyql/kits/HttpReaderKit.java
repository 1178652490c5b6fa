/*
 * Joins every remaining line of the reader with "\n", so "a\r\nb\n" becomes "a\nb": line endings
 * are normalized and a trailing newline is dropped.
 */
package net.renratec.easyql.kits;

import java.io.BufferedReader;
import java.util.stream.Collectors;

public final class HttpReaderKit {

    /**
     * 读取请求体, "" when there is none.
     */
    public static String readBody(BufferedReader reader) {
        return reader.lines().collect(Collectors.joining("\n"));
    }
}
