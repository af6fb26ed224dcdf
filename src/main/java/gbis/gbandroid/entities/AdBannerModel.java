/*
 * Holds the settings for showing an ad banner: the ad, the banner types, the location, an optional
 * listener, optional custom targeting pairs and a show-all-sizes flag. Values can only be set
 * through Builder, whose build() rejects a missing ad, location or banner type list, so the
 * getters for those three never return null on a built model.
 */
package gbis.gbandroid.entities;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import java.util.Arrays;
import java.util.List;

import unnamed.AdBanner;

public class AdBannerModel {

    private Context context;
    private AdBanner.EventListener listener;
    private Ad ad;
    private List<Integer> adBannerType;
    private Location location;
    private ArrayMap<String, String> customTargetingPairs;
    private boolean shouldShowAllSizes = true;

    private AdBannerModel(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
        this.ad = builder.ad;
        this.adBannerType = builder.adBannerType;
        this.location = builder.location;
        this.customTargetingPairs = builder.customTargetingPairs;
        this.shouldShowAllSizes = builder.shouldShowAllSizes;
    }

    public AdBanner.EventListener getListener() {
        // May be null, because the builder's setter accepts null.
        return listener;
    }

    public Ad getAd() {
        return ad;
    }

    public List<Integer> getAdBannerType() {
        // Never null on a built model, and it holds either a single type or a caller-supplied
        // list.
        return adBannerType;
    }

    public Location getLocation() {
        return location;
    }

    public ArrayMap<String, String> getCustomTargetingPairs() {
        // Null when no targeting pairs were set.
        return customTargetingPairs;
    }

    public boolean shouldShowAllSizes() {
        return shouldShowAllSizes;
    }

    public static class Builder {
        private Context context;
        private AdBanner.EventListener listener;
        private Ad ad;
        private List<Integer> adBannerType;
        private Location location;
        private ArrayMap<String, String> customTargetingPairs;
        /**
         * Defaults to true, so a builder that never calls setShouldShowAllSizes produces a model
         * that shows all sizes.
         */
        private boolean shouldShowAllSizes = true;

        public Builder setListener(@Nullable AdBanner.EventListener adBannerEventListener) {
            this.listener = adBannerEventListener;
            return this;
        }

        public Builder setAd(@NonNull Ad ad) {
            this.ad = ad;
            return this;
        }

        /**
         * Wraps one type in a fixed-size list, so 3 becomes [3]. This replaces any list set
         * earlier, and a later setAdBannerType call replaces it in turn.
         */
        public Builder setSingleAdBannerType(int adBannerType) {
            this.adBannerType = Arrays.asList(adBannerType);
            return this;
        }

        public Builder setAdBannerType(List<Integer> adBannerType) {
            // Stores the given list reference as is. Passing null here makes build() throw.
            this.adBannerType = adBannerType;
            return this;
        }

        public Builder setLocation(@NonNull Location location) {
            this.location = location;
            return this;
        }

        public Builder setCustomTargetingPairs(@Nullable ArrayMap<String, String> customTargetingPairs) {
            this.customTargetingPairs = customTargetingPairs;
            return this;
        }

        public Builder setShouldShowAllSizes(boolean shouldShowAllSizes) {
            this.shouldShowAllSizes = shouldShowAllSizes;
            return this;
        }

        /**
         * The checks run in the order ad, location, banner type, so the first missing value
         * decides the exception's message.
         */
        public AdBannerModel build() {
            if (ad == null) {
                throw new IllegalStateException("Ad is null");
            }

            if (location == null) {
                throw new IllegalStateException("Location is null");
            }

            if (adBannerType == null) {
                throw new IllegalStateException("An Ad Banner Type was not defined");
            }

            return new AdBannerModel(this);
        }
    }

}
