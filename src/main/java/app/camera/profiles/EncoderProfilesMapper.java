/*
 * Converts an Android EncoderProfiles into CameraX's EncoderProfilesProxy, copying default
 * duration and recommended file format and mapping every audio and video profile one-to-one. Each
 * helper walks its source list in order, so output index i describes input index i. An empty
 * source list yields an empty spec list.
 */
package app.camera.profiles;

import android.media.EncoderProfiles;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.EncoderProfilesProxy;

import java.util.ArrayList;
import java.util.List;

class EncoderProfilesMapper {

    @NonNull
    public static EncoderProfilesProxy fromEncoderProfiles(@NonNull EncoderProfiles encoderProfiles) {
        return EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(
                encoderProfiles.getDefaultDurationSeconds(),
                encoderProfiles.getRecommendedFileFormat(),
                toAudioSpecs(encoderProfiles.getAudioProfiles()),
                toVideoSpecs(encoderProfiles.getVideoProfiles()));
    }

    @NonNull
    private static List<EncoderProfilesProxy.AudioProfileProxy> toAudioSpecs(@NonNull List<EncoderProfiles.AudioProfile> audioProfiles) {
        List<EncoderProfilesProxy.AudioProfileProxy> audioSpecs = new ArrayList<>();
        // Every audio field, including media type and profile, comes straight from the source
        // object, and a null element would throw NullPointerException at getCodec.
        for (EncoderProfiles.AudioProfile audioProfile : audioProfiles) {
            audioSpecs.add(EncoderProfilesProxy.AudioProfileProxy.create(
                    audioProfile.getCodec(),
                    audioProfile.getMediaType(),
                    audioProfile.getBitrate(),
                    audioProfile.getSampleRate(),
                    audioProfile.getChannels(),
                    audioProfile.getProfile()));
        }
        return audioSpecs;
    }

    @NonNull
    private static List<EncoderProfilesProxy.VideoProfileProxy> toVideoSpecs(@NonNull List<EncoderProfiles.VideoProfile> videoProfiles) {
        List<EncoderProfilesProxy.VideoProfileProxy> videoSpecs = new ArrayList<>();
        for (EncoderProfiles.VideoProfile videoProfile : videoProfiles) {
            // Codec through profile are copied from the source, while the last three arguments are
            // fixed at 8, 0 and 0 for every entry, as in the CamcorderProfile mapper.
            videoSpecs.add(EncoderProfilesProxy.VideoProfileProxy.create(
                    videoProfile.getCodec(),
                    videoProfile.getMediaType(),
                    videoProfile.getBitrate(),
                    videoProfile.getFrameRate(),
                    videoProfile.getWidth(),
                    videoProfile.getHeight(),
                    videoProfile.getProfile(),
                    8,
                    0,
                    0
            ));
        }
        return videoSpecs;
    }
}
