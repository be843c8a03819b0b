/*
 * Hashes a string with MD5 over its UTF-8 bytes into 32 lowercase hex characters; encrypt and
 * encode return the same result as md5.
 */
package modulebase.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密：MD5，32位小写十六进制
 */
public class PasswordUtil {

    public static String md5(String str) {
        if (str == null) {
            // Null is hashed as the empty string, so both give the same result.
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes each byte unsigned and %02x pads to two digits: -1 gives "ff", 5
                // gives "05".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java platforms must support MD5 and UTF-8, so both checked exceptions are rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String password) {
        return md5(password);
    }

    public static String encode(String password) {
        return md5(password);
    }
}
