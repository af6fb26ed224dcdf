package unnamed;

import android.util.Base64;

/**
 * Encodes bytes (a photo's JPEG data) as text for a request's message field.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
