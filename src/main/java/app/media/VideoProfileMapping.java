/*
 * Static lookup tables, filled once by the static initializer, relate integer keys taken from an
 * a0_2 value to sets of integers, and relate MIME types plus a0_2 constants to integer limits.
 * isSupported combines two membership checks: the profile's b() must be in the compatibleProfiles
 * set under the dynamic range's a(), and its g() must be in the supportedProfiles set under the
 * dynamic range's b(). getMaxBitrate falls back to -1 when the MIME type or the a0_2 key is
 * absent.
 */
package app.media;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.camera.core.a0_2;
import androidx.camera.core.impl.y0_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VideoProfileMapping {

    // Keyed by the dynamic range's a() value.
    public static final Map<Integer, Set<Integer>> compatibleProfiles = new HashMap<>();
    // Keyed by the dynamic range's b() value.
    public static final Map<Integer, Set<Integer>> supportedProfiles = new HashMap<>();
    /**
     * Maps 0→1, 1→3, 2→4, 3→5 and 4→6; every target is also a key of supportedProfiles.
     */
    public static final Map<Integer, Integer> profileUpgrades = new HashMap<>();
    // Mime type -> dynamic range -> value.
    private static final Map<String, Map<a0_2, Integer>> bitrateLimits = new HashMap<>();

    static {
        // Key 0 accepts both 8 and 10, while keys 8 and 10 each accept only themselves.
        compatibleProfiles.put(8, new HashSet<>(Collections.singletonList(8)));
        compatibleProfiles.put(10, new HashSet<>(Collections.singletonList(10)));
        compatibleProfiles.put(0, new HashSet<>(Arrays.asList(8, 10)));

        // Key 0 covers 0–4 and key 2 covers 1–4, while keys 1 and 3–6 each cover exactly one
        // value.
        supportedProfiles.put(0, new HashSet<>(Arrays.asList(0, 1, 2, 3, 4)));
        supportedProfiles.put(1, new HashSet<>(Collections.singletonList(0)));
        supportedProfiles.put(2, new HashSet<>(Arrays.asList(1, 2, 3, 4)));
        supportedProfiles.put(3, new HashSet<>(Collections.singletonList(1)));
        supportedProfiles.put(4, new HashSet<>(Collections.singletonList(2)));
        supportedProfiles.put(5, new HashSet<>(Collections.singletonList(3)));
        supportedProfiles.put(6, new HashSet<>(Collections.singletonList(4)));

        profileUpgrades.put(0, 1);
        profileUpgrades.put(1, 3);
        profileUpgrades.put(2, 4);
        profileUpgrades.put(3, 5);
        profileUpgrades.put(4, 6);

        // The HEVC and AV1 tables hold identical values, VP9 differs only for f and h, and Dolby
        // Vision uses only i and j, so any other a0_2 key gives -1 for Dolby Vision.
        Map<a0_2, Integer> hevcLimits = new HashMap<>();
        hevcLimits.put(a0_2.d, 1);
        hevcLimits.put(a0_2.f, 2);
        hevcLimits.put(a0_2.g, 4096);
        hevcLimits.put(a0_2.h, 8192);

        Map<a0_2, Integer> av1Limits = new HashMap<>();
        av1Limits.put(a0_2.d, 1);
        av1Limits.put(a0_2.f, 2);
        av1Limits.put(a0_2.g, 4096);
        av1Limits.put(a0_2.h, 8192);

        Map<a0_2, Integer> vp9Limits = new HashMap<>();
        vp9Limits.put(a0_2.d, 1);
        vp9Limits.put(a0_2.f, 4);
        vp9Limits.put(a0_2.g, 4096);
        vp9Limits.put(a0_2.h, 16384);

        Map<a0_2, Integer> dolbyVisionLimits = new HashMap<>();
        dolbyVisionLimits.put(a0_2.i, 256);
        dolbyVisionLimits.put(a0_2.j, 512);

        bitrateLimits.put(MediaFormat.MIMETYPE_VIDEO_HEVC, hevcLimits);
        bitrateLimits.put(MediaFormat.MIMETYPE_VIDEO_AV1, av1Limits);
        bitrateLimits.put(MediaFormat.MIMETYPE_VIDEO_VP9, vp9Limits);
        bitrateLimits.put(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION, dolbyVisionLimits);
    }

    /**
     * Two-level lookup in which an unknown mimeType and an a0_2 missing from that type's table
     * both give -1. For example, VP9 with a0_2.d gives 1, while Dolby Vision with a0_2.d gives -1.
     */
    public static int getMaxBitrate(@NonNull String mimeType, @NonNull a0_2 dynamicRange) {
        final Map<a0_2, Integer> mimedLimit = bitrateLimits.get(mimeType);
        if (mimedLimit != null) {
            final Integer result = mimedLimit.get(dynamicRange);
            return result != null ? result : -1;
        }
        return -1;
    }

    @NonNull
    public static Set<Integer> getCompatibleProfiles(@NonNull a0_2 dynamicRange) {
        // An unknown key yields an immutable empty set; otherwise the stored mutable set itself is
        // returned, so a caller's changes persist in the table.
        Set<Integer> set = compatibleProfiles.get(dynamicRange.a());
        return set == null ? Collections.emptySet() : set;
    }

    @NonNull
    public static Set<Integer> getSupportedProfiles(@NonNull a0_2 dynamicRange) {
        Set<Integer> set = supportedProfiles.get(dynamicRange.b());
        return set == null ? Collections.emptySet() : set;
    }

    /**
     * Same lookup as getCompatibleProfiles, but a missing key yields false instead of an empty
     * set.
     */
    private static boolean isProfileSupported(int profile, @NonNull a0_2 dynamicRange) {
        Set<Integer> set = compatibleProfiles.get(dynamicRange.a());
        return set != null && set.contains(profile);
    }

    /**
     * Checks membership in supportedProfiles under dynamicRange.b(), the same table that
     * getSupportedProfiles reads.
     */
    private static boolean isLevelSupported(int level, @NonNull a0_2 dynamicRange) {
        Set<Integer> set = supportedProfiles.get(dynamicRange.b());
        return set != null && set.contains(level);
    }

    public static boolean isSupported(@NonNull y0_2.c_2 videoProfile, @NonNull a0_2 dynamicRange) {

        // Passing the Integer as an int unboxes it, so a null here throws NullPointerException.
        // Because && short-circuits, the second check runs only when the first passes. For
        // example, with a() 0 and b() 2, profile 10 with g() 3 passes both checks, while g() 0
        // fails the second.
        Integer profile = videoProfile.b();
        return isProfileSupported(profile, dynamicRange) && isLevelSupported(videoProfile.g(), dynamicRange);
    }
}
