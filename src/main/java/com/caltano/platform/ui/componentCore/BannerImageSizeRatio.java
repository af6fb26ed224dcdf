/*
 * Fixed width-to-height banner ratios; each constant stores its two sides as doubles and exposes
 * them through plain getters.
 */
package com.caltano.platform.ui.componentCore;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/** Banner Image Size Ratio */
public enum BannerImageSizeRatio {
    /**
     * Arguments are width then height, so OneToOneAndHalf gives width 1.0 and height 1.5: a banner
     * 1.5 times taller than it is wide.
     */
    OneToOne(1.0, 1.0),
    OneToOneAndHalf(1.0, 1.5),
    OneToTwo(1.0, 2.0),
    OneToThree(1.0, 3.0),
    TwoToOne(2.0, 1.0),
    ThreeToOne(3.0, 1.0),
    FourToOne(4.0, 1.0),
    ;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final double widthRatio;
    private final double heightRatio;

    private BannerImageSizeRatio(double widthRatio, double heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    @NotNull
    public static EnumEntries<BannerImageSizeRatio> getEntries() {
        return $ENTRIES;
    }

    public final double getHeightRatio() {
        return heightRatio;
    }

    public final double getWidthRatio() {
        return widthRatio;
    }
}
