package com.solbetor.ui;

import gbis.gbandroid.R;

/** The UI kit's layouts under the names its code uses. */
public final class LayoutIds {
    public static final int gb_rating_bar = R.layout.gb_rating_bar;
    public static final int activity_broadcast = R.layout.activity_broadcast;
    public static final int view_share_group = R.layout.view_share_group;
    public static final int threeStarAnimation = R.layout.three_star_animation;
    public static final int activity_survey = R.layout.activity_survey;
    public static final int savingsBannerProgressView = R.layout.savings_banner_progress_view;
    // shell6: the broadcast banner
    public static final int view_broadcast_banner = R.layout.view_broadcast_banner;
    public static final int view_fingerprint = R.layout.view_fingerprint;
    // account: the good-luck modal's compact card
    public static final int view_compact_card = R.layout.view_compact_card;
    public static final int activity_full_screen_message = R.layout.activity_full_screen_message;
    public static final int fullScreenDialog = R.layout.full_screen_dialog;
}
