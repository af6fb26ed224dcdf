/*
 * Holds four immutable ints (id, version, width, height) for a brand logo, built through the
 * nested Builder or read from a Parcel in one fixed order.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandLogo implements Parcelable {
    public static final Creator<BrandLogo> CREATOR = new Creator<BrandLogo>() {
        @Override
        public BrandLogo createFromParcel(Parcel in) {
            return new BrandLogo(in);
        }

        @Override
        public BrandLogo[] newArray(int size) {
            return new BrandLogo[size];
        }
    };

    private final int id;
    private final int version;
    private final int width;
    private final int height;

    /**
     * Private, so outside code creates logos only through Builder or a Parcel; the fields are
     * copied once and never change.
     */
    private BrandLogo(Builder builder) {
        id = builder.id;
        version = builder.version;
        width = builder.width;
        height = builder.height;
    }

    /**
     * Order id, version, width, height must match writeToParcel.
     */
    protected BrandLogo(Parcel in) {
        id = in.readInt();
        version = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(version);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Fields left unset build as 0.
     */
    public static class Builder {
        private int id;
        private int version;
        private int width;
        private int height;

        /**
         * Copies all four values, so a changed copy can be made, for example new
         * Builder().brandLogo(logo).width(64).build() keeps id, version and height but sets width
         * to 64.
         */
        public Builder brandLogo(BrandLogo brandLogo) {
            this.id = brandLogo.getId();
            this.version = brandLogo.getVersion();
            this.width = brandLogo.getWidth();
            this.height = brandLogo.getHeight();
            return this;
        }

        /**
         * Each call makes a new BrandLogo from the builder's current values, so one builder can
         * produce several logos.
         */
        public BrandLogo build() {
            return new BrandLogo(this);
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder id(int id) {
            this.id = id;
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }
    }
}
