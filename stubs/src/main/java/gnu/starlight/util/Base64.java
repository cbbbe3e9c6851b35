package gnu.starlight.util;

/**
 * Stand-in for the starlight Base64 codec; it hands on to java.util.Base64.
 */
public class Base64 {

    public static char[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
    }

    public static byte[] decode(char[] data) {
        return java.util.Base64.getMimeDecoder().decode(new String(data));
    }
}
