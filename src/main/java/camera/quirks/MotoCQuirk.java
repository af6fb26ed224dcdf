/*
 * Replaces video profiles on the Motorola Moto C, which it detects by brand and model compared
 * ignoring case. getProfiles returns an empty map on other devices and otherwise delegates to
 * buildProfiles. buildProfiles can return null, so callers must handle null, an empty map and a
 * filled map. When it fills the map, it takes the first config of the profile stored at key 1. It
 * adjusts that config's bitrate against SizeLimits.maxSize and a range from the encoder lookup,
 * then stores the rebuilt profile under key 4. It also stores that profile under key 1 when
 * maxSize has the larger area.
 */
package camera.quirks;

import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.Quirk;
import androidx.camera.core.impl.b0_2;
import androidx.camera.core.impl.x0_2;
import androidx.camera.core.impl.y0_2;
import androidx.camera.video.internal.encoder.l1_2;
import androidx.camera.video.internal.encoder.n1_2;
import androidx.camera.video.x1_2;

import app.media.VideoConfigs;
import encoding.BitrateCalculator;
import mapping.Mapper;
import sizes.SizeLimits;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Supplies replacement profiles on the Motorola Moto C.
 */
public class MotoCQuirk implements Quirk {

    private Map<Integer, y0_2> buildProfiles(
            @NonNull b0_2 videoSpec,
            @NonNull x0_2 profileSet,
            @NonNull Mapper<l1_2, n1_2> encoderInfoFinder) {
        Size originalUpperSize = SizeLimits.maxSize;
        int targetQuality = 4;
        // Profiles are built only when videoSpec.e() is exactly "1" and profileSet.b(4) returns
        // false; otherwise the result is null.
        if ("1".equals(videoSpec.e())
                && !profileSet.b(targetQuality)) {
            Map<Integer, y0_2> resultMap = new HashMap<>();
            y0_2 defaultResolutionProfile = profileSet.a(1);
            y0_2.c_2 oldConfig = VideoConfigs.firstConfig(defaultResolutionProfile);
            // A profile with no first config gives null rather than a partial map.
            if (oldConfig == null) {
                return null;
            }

            Range<Integer> bitrateRange = findEncoderRange(oldConfig, encoderInfoFinder);
            y0_2.c_2 adjustedConfig =
                    VideoConfigs.withAdjustedBitrate(oldConfig, originalUpperSize, bitrateRange);
            // The rebuilt profile keeps the d(), b() and c() values of the key-1 profile and holds
            // only the adjusted config.
            y0_2.b_2 updatedProfile =
                    y0_2.b_2.h(
                            defaultResolutionProfile.d(),
                            defaultResolutionProfile.b(),
                            defaultResolutionProfile.c(),
                            Collections.singletonList(adjustedConfig));
            resultMap.put(targetQuality, updatedProfile);

            // Quality 1 also gets the new profile when the upper size is larger than the old one
            Size highestQualitySize =
                    new Size(oldConfig.k(), oldConfig.h());
            if (SizeLimits.area(originalUpperSize) > SizeLimits.area(highestQualitySize)) {
                resultMap.put(1, updatedProfile);
            }
            return resultMap;
        } else {
            return null;
        }
    }

    @NonNull
    private static Range<Integer> findEncoderRange(
            @NonNull y0_2.c_2 oldConfig,
            @NonNull Mapper<l1_2, n1_2> encoderInfoFinder) {
        l1_2 encoderConfig = BitrateCalculator.createEncoderConfig(oldConfig);
        n1_2 encoderInfo = encoderInfoFinder.apply(encoderConfig);
        // When the finder has no info for this encoder config, the fallback range x1_2.b is used.
        Range<Integer> bitrateRange = encoderInfo != null
                ? encoderInfo.c()
                : x1_2.b;

        return bitrateRange;
    }

    private static boolean isMotoC() {
        return "motorola".equalsIgnoreCase(android.os.Build.BRAND)
                && "moto c".equalsIgnoreCase(android.os.Build.MODEL);
    }

    /**
     * Package-visible entry used by QuirkFactory, which checks this instead of an isApplicable
     * method.
     */
    static boolean isMotoCDevice() {
        return isMotoC();
    }

    public Map<Integer, y0_2> getProfiles(
            @NonNull b0_2 videoSpec,
            @NonNull x0_2 videoCapabilities,
            @NonNull Mapper<l1_2, n1_2> encoderInfoFinder) {
        if (isMotoC()) {
            return buildProfiles(videoSpec, videoCapabilities, encoderInfoFinder);
        }

        return Collections.emptyMap();
    }
}
