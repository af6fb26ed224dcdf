package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Digests of request texts (written from the old query base, which keys each request with one). */
public final class HashUtils {
    private HashUtils() {
    }

    /** The text's digest under the given algorithm (e.g. "SHA-256"), in lower-case hex. */
    public static String hash(String text, String algorithm) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
