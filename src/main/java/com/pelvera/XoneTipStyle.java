/*
 * Holds a tip's look as four fixed values made by a builder: the offset from the edge, the name
 * and background colors, and which screen edge the tip sits on. toBuilder copies all four into a
 * new builder. A caller can then change one value and build a second style while the first stays
 * as it was.
 */
package com.pelvera;

import android.graphics.Color;

/**
 * How a location tip looks: colors, top or bottom of the screen, and its offset from that edge.
 */
public final class XoneTipStyle {
    /**
     * Margin in pixels from the chosen edge, because the tip applies it as a layout margin.
     */
    private final int mOffset;
    private final int mLocationNameColor;
    private final int mBackgroundColor;
    /**
     * True pins the tip to the bottom edge and false pins it to the top.
     */
    private final boolean mShowFromBottom;

    private XoneTipStyle(Builder builder) {
        mOffset = builder.offset;
        mLocationNameColor = builder.locationNameColor;
        mBackgroundColor = builder.backgroundColor;
        mShowFromBottom = builder.showFromBottom;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder().setOffset(mOffset).setLocationNameColor(mLocationNameColor)
                .setBackgroundColor(mBackgroundColor).setShowFromBottom(mShowFromBottom);
    }

    public int getOffset() {
        return mOffset;
    }

    public int getLocationNameColor() {
        return mLocationNameColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public boolean getShowFromBottom() {
        return mShowFromBottom;
    }

    public static final class Builder {
        /**
         * Defaults are no offset, a white name, the background color below and the bottom edge,
         * and any of these can be overridden before build.
         */
        private int offset = 0;
        private int locationNameColor = Color.WHITE;
        private int backgroundColor = 0xE0202020;
        private boolean showFromBottom = true;

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setLocationNameColor(int color) {
            this.locationNameColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setShowFromBottom(boolean showFromBottom) {
            this.showFromBottom = showFromBottom;
            return this;
        }

        public XoneTipStyle build() {
            return new XoneTipStyle(this);
        }
    }
}
