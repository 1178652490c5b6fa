/*
 * Hashes the UTF-8 bytes of the text with commons-codec MD5 and returns the digest as hex.
 */
package net.renratec.easyql.kits;

import org.apache.commons.codec.digest.DigestUtils;

public final class MD5Kit {

    /**
     * 32 位小写十六进制的MD5值
     */
    public static String encoderByMd5(String str) {
        return DigestUtils.md5Hex(str);
    }
}
