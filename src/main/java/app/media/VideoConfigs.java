/*
 * Builds adjusted copies of y0_2.c_2 video profiles and picks the first profile from a y0_2.
 * withAdjustedBitrate passes the profile's fields, the target resolution and a supported bitrate
 * range to BitrateCalculator.calculate. It then rebuilds a profile through y0_2.c_2.a with that
 * bitrate and the new width and height, copying the other fields from the original.
 */
package app.media;

import android.util.Range;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.y0_2;

import app.videoconfig.BitrateCalculator;

public class VideoConfigs {

    @NonNull
    public static y0_2.c_2 withAdjustedBitrate(@NonNull y0_2.c_2 videoConfig,
                                                        @NonNull Size resolution,
                                                        @NonNull Range<Integer> supportedBitrateRange) {
        int calculatedBitrate = BitrateCalculator.calculate(videoConfig.c(), videoConfig.b(), videoConfig.b(),
                videoConfig.f(), videoConfig.f(),
                resolution.getWidth(), videoConfig.k(),
                resolution.getHeight(), videoConfig.h(),
                supportedBitrateRange);
        return y0_2.c_2.a(videoConfig.e(),
                videoConfig.i(),
                calculatedBitrate,
                videoConfig.f(),
                resolution.getWidth(),
                resolution.getHeight(),
                videoConfig.j(),
                videoConfig.b(),
                videoConfig.d(),
                videoConfig.g());
    }

    public static y0_2.c_2 firstConfig(y0_2 videoSpec) {
        // Returns null both when videoSpec is null and when its e() list is empty; otherwise it
        // returns the element at index 0.
        if ((videoSpec == null) || videoSpec.e().isEmpty()) {
            return null;
        }
        return videoSpec.e().get(0);
    }
}
