/*
 * Converts a CamcorderProfile into CameraX's EncoderProfilesProxy. fromCamcorderProfile copies
 * duration and file format directly and delegates to two private helpers, each of which builds a
 * one-element list describing the profile's single audio or video track.
 */
package app.camera.profiles;

import android.media.CamcorderProfile;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.EncoderProfilesProxy;

import java.util.ArrayList;
import java.util.List;

class CamcorderProfileMapper {

    @NonNull
    public static EncoderProfilesProxy fromCamcorderProfile(@NonNull CamcorderProfile camcorderProfile) {
        // duration and fileFormat pass straight through as the proxy's default duration and
        // recommended file format, as in the EncoderProfiles mapper.
        return EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(
                camcorderProfile.duration,
                camcorderProfile.fileFormat,
                toAudioSpecs(camcorderProfile),
                toVideoSpecs(camcorderProfile));
    }

    @NonNull
    private static List<EncoderProfilesProxy.AudioProfileProxy> toAudioSpecs(@NonNull CamcorderProfile camcorderProfile) {
        List<EncoderProfilesProxy.AudioProfileProxy> audioSpecs = new ArrayList<>();
        // The MIME type and required audio profile are not read from the profile but derived from
        // audioCodec through EncoderProfilesProxy helpers.
        audioSpecs.add(EncoderProfilesProxy.AudioProfileProxy.create(
                camcorderProfile.audioCodec,
                EncoderProfilesProxy.getAudioCodecMimeType(camcorderProfile.audioCodec),
                camcorderProfile.audioBitRate,
                camcorderProfile.audioSampleRate,
                camcorderProfile.audioChannels,
                EncoderProfilesProxy.getRequiredAudioProfile(camcorderProfile.audioCodec)));
        return audioSpecs;
    }

    @NonNull
    private static List<EncoderProfilesProxy.VideoProfileProxy> toVideoSpecs(@NonNull CamcorderProfile camcorderProfile) {
        List<EncoderProfilesProxy.VideoProfileProxy> videoSpecs = new ArrayList<>();
        // The -1 fills the slot where the EncoderProfiles mapper passes getProfile(), and the
        // trailing 8, 0, 0 match that mapper's constants.
        videoSpecs.add(EncoderProfilesProxy.VideoProfileProxy.create(
                camcorderProfile.videoCodec,
                EncoderProfilesProxy.getVideoCodecMimeType(camcorderProfile.videoCodec),
                camcorderProfile.videoBitRate,
                camcorderProfile.videoFrameRate,
                camcorderProfile.videoFrameWidth,
                camcorderProfile.videoFrameHeight,
                -1,
                8,
                0,
                0));
        return videoSpecs;
    }
}
