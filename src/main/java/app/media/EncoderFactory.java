/*
 * Creates MediaCodec encoders from the MIME type in an n_2 config's a() value and looks up the
 * MediaCodecInfo for that type. Both public methods go through createCodecByType, which turns
 * IOException and IllegalArgumentException from the platform into g1_2. getEncoderInfo memoizes
 * its results in one static LruCache that every caller shares, and each cache access is
 * synchronized on the cache object.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.camera.video.internal.encoder.g1_2;
import androidx.camera.video.internal.encoder.n_2;

import java.io.IOException;

public final class EncoderFactory {

    /**
     * Holds up to 10 MIME type entries and evicts the least recently used one, so a later lookup
     * of an evicted type builds a codec again.
     */
    private static final LruCache<String, MediaCodecInfo> encoderInfoCache = new LruCache<>(10);

    /**
     * Creates a {@link MediaCodec} from the specified {@link n_2}.
     *
     * @param config The configuration to use to create the encoder.
     * @return The created encoder.
     */
    @NonNull
    public static MediaCodec createEncoder(@NonNull n_2 config) throws g1_2 {
        return createCodecByType(config.a());
    }

    @NonNull
    private static MediaCodec createCodecByType(@NonNull String mimeType) throws g1_2 {
        try {
            return MediaCodec.createEncoderByType(mimeType);
        } catch (IOException | IllegalArgumentException e) {
            throw new g1_2(e);
        }
    }

    @NonNull
    public static MediaCodecInfo getEncoderInfo(@NonNull n_2 config) throws g1_2 {
        String codecMimeType = config.a();
        MediaCodecInfo mediaCodecInfo;
        synchronized (encoderInfoCache) {
            mediaCodecInfo = encoderInfoCache.get(codecMimeType);
        }
        if (mediaCodecInfo != null) {
            return mediaCodecInfo;
        }
        MediaCodec mediaCodec = null;
        // The lock is released between get and put, so codec creation runs unlocked: concurrent
        // misses for one type each create a codec, and the last put wins.
        try {
            // Creates a temporary MediaCodec to obtain the MediaCodecInfo.
            mediaCodec = createCodecByType(codecMimeType);
            mediaCodecInfo = mediaCodec.getCodecInfo();
            synchronized (encoderInfoCache) {
                encoderInfoCache.put(codecMimeType, mediaCodecInfo);
            }
        } finally {
            // Runs in finally so the temporary codec is freed even when getCodecInfo throws;
            // mediaCodec stays null only if creation itself failed.
            if (mediaCodec != null) {
                mediaCodec.release();
            }
        }
        return mediaCodecInfo;
    }
}
