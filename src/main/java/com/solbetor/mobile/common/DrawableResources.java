package com.solbetor.mobile.common;

import gbis.gbandroid.R;

/** The shared rows' drawables under the names their code uses. */
public final class DrawableResources {
    public static final int avatar_placeholder = R.drawable.ic_user_photo_placeholder;
    public static final int defaultRewardImage = R.drawable.default_reward_image;
}
