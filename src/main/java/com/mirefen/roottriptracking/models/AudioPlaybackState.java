/*
 * Records, for one timestamp, the audio playback configurations seen at that moment. Callers
 * append content-type/usage-type pairs through addConfiguration into a synchronized append-only
 * list. Readers get that same list back.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;
import com.mirefen.roottriptracking.utility.AppendOnlyList;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AudioPlaybackState {

    private long timestamp;

    private List<Configuration> configurations;

    public AudioPlaybackState(long timestamp) {
        this.timestamp = timestamp;
        // The synchronizedList wrapper lets several threads call addConfiguration at once.
        // Iterating the list still needs a synchronized block on it, as
        // Collections.synchronizedList requires.
        this.configurations = Collections.synchronizedList(new AppendOnlyList<>());
    }

    public void addConfiguration(String contentType, String usageType) {
        configurations.add(new Configuration(contentType, usageType));
    }

    public List<Configuration> getConfigurations() {
        // Returns the live shared list, not a copy, so entries added later are visible through it.
        return configurations;
    }

    public static class Configuration {

        @SerializedName("content_type")
        private String contentType;

        @SerializedName("usage_type")
        private String usageType;

        public Configuration(String contentType, String usageType) {
            this.contentType = contentType;
            this.usageType = usageType;
        }

        @Override
        public boolean equals(Object obj) {
            // Uses instanceof, so a subclass instance can compare equal. The argument's fields are
            // dereferenced, so its contentType and usageType must be non-null.
            if (obj instanceof Configuration) {
                final Configuration that = (Configuration) obj;
                return that.contentType.equals(this.contentType) && that.usageType.equals(this.usageType);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hashes exactly the two fields that equals compares, so equal configurations always
            // share a hash.
            return Objects.hash(contentType, usageType);
        }

    }

}
