package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The shared rows' dimensions under the names their code uses. */
public final class DimenRes {
    public static final int row_horizontal_padding = R.dimen.details_row_horizontal_padding;
    public static final int row_vertical_padding = R.dimen.details_row_vertical_padding;
    public static final int avatar_size = R.dimen.details_avatar_size;
    public static final int rewardImageSize = R.dimen.reward_image_size;
}
